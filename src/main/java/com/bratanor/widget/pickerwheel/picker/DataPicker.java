/*
 * Builder assembles the whole picker in code inside create(): a bar with cancel, title and finish
 * texts, a one-pixel divider, and a LoopView filled with the builder's list and starting index.
 * The click handlers capture the same dialog and LoopView, and read the wheel's current value and
 * position when finish is tapped. Cancel reaches the listener from three places: the cancel text,
 * the back key and outside touches, with the last two going through the dialog's OnCancelListener.
 */
package com.bratanor.widget.pickerwheel.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.widget.pickerwheel.widget.LoopView;
import com.bratanor.xst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部单列选择对话框：顶部“取消 / 标题 / 完成”，下面一个不循环的滚轮。
 * 完成时回调选中的文字和下标后关闭；取消时先关闭再回调。
 */
public class DataPicker extends Dialog {

    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, int index);

        void onCancel();
    }

    public DataPicker(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        /**
         * The defaults are an empty list and index 0, so create() works without any setter being
         * called.
         */
        private List<String> data = new ArrayList<>();
        private int selection;
        private String title;
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> data) {
            // A null list is replaced by an empty one, which the finish handler then treats as
            // nothing to report.
            this.data = data == null ? new ArrayList<String>() : data;
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DataPicker create() {
            final DataPicker dialog = new DataPicker(context, R.style.Theme_Light_NoTitle_Dialog);
            float density = context.getResources().getDisplayMetrics().density;
            // Density scaling with rounding: at density 2.0, 15 dp gives 30 px and the 45 dp bar
            // gives 90 px; at density 1.5, 15 dp is 22.5, plus 0.5 gives 23.0, which is cast to
            // 23.
            int dp15 = (int) (15 * density + 0.5f);
            int barHeight = (int) (45 * density + 0.5f);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            // 标题栏
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            TextView tvCancel = newBarText("取消", Color.parseColor("#666666"));
            tvCancel.setPadding(dp15, 0, dp15, 0);
            TextView tvTitle = newBarText(TextUtils.isEmpty(title) ? "" : title, Color.parseColor("#313131"));
            tvTitle.setGravity(Gravity.CENTER);
            TextView tvFinish = newBarText("完成", 0xFF049FFA);
            tvFinish.setPadding(dp15, 0, dp15, 0);
            bar.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A zero width with weight 1 lets the title take all the space between the two
            // buttons, which keeps it centred between them.
            bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            bar.addView(tvFinish, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            // 滚轮
            final LoopView loopView = new LoopView(context);
            loopView.setNotLoop();
            loopView.setArrayList(data);
            // The starting index is applied once here, so later builder calls do not move the
            // wheel of a dialog that has already been created.
            loopView.setCurrentItemPosition(selection);
            root.addView(loopView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire the OnCancelListener set below, so this path reports
                    // onCancel once, on its own.
                    dialog.dismiss();
                    // listener is the builder's field and is read at click time, so setting a new
                    // listener on the same Builder after create() changes what this dialog calls.
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 没有选项时不回调
                    if (listener != null && loopView.getArrayListSize() > 0) {
                        listener.onDataSelected(loopView.getCurrentItemValue(), loopView.getCurrentItemPosition());
                    }
                    // Unlike cancel, finish reports first and closes afterwards, and it closes
                    // even when nothing was reported.
                    dialog.dismiss();
                }
            });

            // The window is styled after the content view is set, in the same order BottomUpDialog
            // uses.
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            }
            dialog.setCanceledOnTouchOutside(true);
            // This covers the back key and outside touches, which cancel the dialog rather than
            // dismiss it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            return dialog;
        }

        /**
         * Shared style for the bar texts, 16 sp and vertically centred; callers add padding or
         * gravity as needed.
         */
        private TextView newBarText(String text, int color) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            return tv;
        }
    }
}
