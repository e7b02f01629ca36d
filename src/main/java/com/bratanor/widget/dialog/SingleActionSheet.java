/*
 * Builds a bottom sheet in code with an optional title row, one action row and a cancel row, and
 * fills them from strings set through chained setters. The setters can run before or after the
 * first show: each value is stored in a field, and once onCreate has built the views, fillText
 * copies the values in. Tapping the action row dismisses the sheet and calls the selected
 * listener. The cancel row, the back key and an outside touch all lead to the cancel listener.
 */
package com.bratanor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.xst.R;

/**
 * 底部单选操作表：一行标题（可选）、一个操作项和一个取消项。
 * 用法：new SingleActionSheet(ctx).setTitle(..).setContent(..).setCancel(..).setActionSheetSelected(..).show()
 */
public class SingleActionSheet extends Dialog implements View.OnClickListener {

    /**
     * 点击操作项
     */
    public interface ActionSheetSelected {
        void onSelectedClick();
    }

    /**
     * 点击取消项
     */
    public interface ActionSheetCancel {
        void onCancelClick();
    }

    private final Context mContext;
    private String mTitle;
    private String mContent;
    /**
     * This is the default label, and fillText also falls back to it when the cancel text is set to
     * null or empty.
     */
    private String mCancel = "取消";
    private ActionSheetSelected mActionSheetSelected;
    private ActionSheetCancel mActionSheetCancel;

    /**
     * These stay null until onCreate runs buildView, which is why each setter checks its view
     * before calling fillText.
     */
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvCancel;

    public SingleActionSheet(Context context) {
        super(context, R.style.SingleActionSheet_Alpha);
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    public SingleActionSheet setTitle(String title) {
        mTitle = title;
        if (mTvTitle != null) {
            fillText();
        }
        return this;
    }

    public SingleActionSheet setContent(String content) {
        mContent = content;
        if (mTvContent != null) {
            fillText();
        }
        return this;
    }

    public SingleActionSheet setCancel(String cancel) {
        mCancel = cancel;
        if (mTvCancel != null) {
            fillText();
        }
        return this;
    }

    public SingleActionSheet setActionSheetSelected(ActionSheetSelected selected) {
        mActionSheetSelected = selected;
        return this;
    }

    /**
     * null 表示取消时只关闭
     */
    public SingleActionSheet setActionSheetCancel(ActionSheetCancel cancel) {
        mActionSheetCancel = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildView());
        // fillText dereferences all three views, so it must run after buildView has created them.
        fillText();

        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private View buildView() {
        // At density 3.0, dp2px gives 24 px for the gap and 150 px for each row height.
        int dp8 = dp2px(8);
        int itemHeight = dp2px(50);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // The grey root only shows in the gap left by the cancel row's top margin, because both
        // rows above and below it are white.
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        LinearLayout top = new LinearLayout(mContext);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setBackgroundColor(Color.WHITE);

        // 标题
        mTvTitle = new TextView(mContext);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(Color.parseColor("#999999"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvTitle.setPadding(dp8 * 2, dp8 * 2, dp8 * 2, dp8 * 2);
        top.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 分割线
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The height is a fixed 1 pixel, not 1 dp, so the divider stays one pixel thick at every
        // density.
        top.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // 操作项
        mTvContent = new TextView(mContext);
        mTvContent.setGravity(Gravity.CENTER);
        mTvContent.setTextColor(Color.parseColor("#FB3453"));
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvContent.setOnClickListener(this);
        // Each clickable row is itemHeight tall and sends its clicks to onClick, which tells the
        // rows apart by object identity.
        top.addView(mTvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 取消项与上面隔开一段
        mTvCancel = new TextView(mContext);
        mTvCancel.setGravity(Gravity.CENTER);
        mTvCancel.setBackgroundColor(Color.WHITE);
        mTvCancel.setTextColor(Color.parseColor("#333333"));
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvCancel.setOnClickListener(this);
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        cancelLp.topMargin = dp8;
        root.addView(mTvCancel, cancelLp);
        return root;
    }

    private void fillText() {
        // 标题为空时不显示标题行和分割线
        if (TextUtils.isEmpty(mTitle)) {
            // Child 1 of the title's parent is the divider because buildView adds the title and
            // then the divider to the same container; changing that order would hide the wrong
            // view.
            mTvTitle.setVisibility(View.GONE);
            ((ViewGroup) mTvTitle.getParent()).getChildAt(1).setVisibility(View.GONE);
        } else {
            mTvTitle.setText(mTitle);
            mTvTitle.setVisibility(View.VISIBLE);
            ((ViewGroup) mTvTitle.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
        }
        // A null content leaves the action row empty; unlike the cancel row, it has no fallback
        // text.
        mTvContent.setText(mContent);
        mTvCancel.setText(TextUtils.isEmpty(mCancel) ? "取消" : mCancel);
    }

    @Override
    public void onClick(View v) {
        // 先关闭再回调
        dismiss();
        // dismiss() does not go through cancel(), so tapping the cancel row calls onCancelClick
        // once, and only from this branch.
        if (v == mTvContent) {
            if (mActionSheetSelected != null) {
                mActionSheetSelected.onSelectedClick();
            }
        } else if (v == mTvCancel) {
            if (mActionSheetCancel != null) {
                mActionSheetCancel.onCancelClick();
            }
        }
    }

    /**
     * 点返回键或点外部取消时也通知取消
     */
    @Override
    public void cancel() {
        // The listener runs after super.cancel() has started closing the dialog, which matches the
        // close-then-callback order used in onClick.
        super.cancel();
        if (mActionSheetCancel != null) {
            mActionSheetCancel.onCancelClick();
        }
    }

    private int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 50 dp at density 1.33 is
        // 66.5, plus 0.5 gives 67.0, which is cast to 67.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
