/*
 * Builds a full-width popup from a layout made in code, holding a tip line and an exit button, and
 * shows it as a dropdown under an anchor view. The content is created before the superclass
 * constructor runs. The constructor then finds the exit button by its tag and wires it to dismiss.
 * Because the popup is focusable and outside-touchable, it takes key and touch input while shown.
 */
package com.bratanor.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 微课剪辑的预览浮层：盖在播放器下方（高度由调用方算好），预览期间挡住下面的编辑操作，
 * 点“退出预览”关闭。
 */
public class PreviewPopupWindow extends PopupWindow {

    public PreviewPopupWindow(Activity activity, int height) {
        // A non-positive height falls back to WRAP_CONTENT, which sizes the popup to its content.
        super(buildContent(activity), ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        getContentView().findViewWithTag(TAG_EXIT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static final String TAG_EXIT = "preview_exit";

    /**
     * Static because it runs inside the super(...) argument, before any instance exists; the tag
     * on the exit view is how the constructor finds it afterwards.
     */
    private static View buildContent(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView tvTip = new TextView(activity);
        tvTip.setText("正在预览剪辑后的视频");
        tvTip.setTextColor(Color.parseColor("#666666"));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        box.addView(tvTip);

        TextView tvExit = new TextView(activity);
        tvExit.setTag(TAG_EXIT);
        tvExit.setText("退出预览");
        tvExit.setGravity(Gravity.CENTER);
        tvExit.setTextColor(Color.WHITE);
        tvExit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvExit.setBackgroundColor(Color.parseColor("#049FFA"));
        int padH = (int) (30 * density);
        int padV = (int) (8 * density);
        tvExit.setPadding(padH, padV, padH, padV);
        LinearLayout.LayoutParams exitLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        exitLp.topMargin = (int) (20 * density);
        box.addView(tvExit, exitLp);

        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /**
     * 显示在 parent（播放器）正下方
     */
    public void showPopupWindow(View parent) {
        // The guard keeps a second call from showing an already visible popup again.
        if (!isShowing()) {
            showAsDropDown(parent, 0, 0);
        }
    }
}
