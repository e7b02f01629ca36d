/*
 * Builds a bottom-anchored Android dialog around a LoopDateTimeRangePicker and reports a start and
 * an end date to a listener. The nested Builder gathers the title, limits, selections and display
 * flags. create() inflates the range layout, forwards the year limits and display flags to the
 * picker, calls picker.create(), hooks up the title, cancel and finish clicks, and sizes the
 * window. Results come back as pairs: each picker getter returns a two-element array whose index 0
 * is passed as the start and index 1 as the end. A Params object shared by the builder, handlers
 * and dialog carries the picker and listener, which must be set before any button is clicked.
 */
package com.bratanor.widget.pickerwheel.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratanor.xst.R;

/**
 * Dialog subclass holding only the Params set by Builder.create; it adds no behaviour of its own.
 */
public class LoopDateTimeRangePickerDlg extends Dialog {

    /**
     * Assigned once by Builder.create right before the dialog is returned.
     */
    private LoopDateTimeRangePickerDlg.Params params;

    public LoopDateTimeRangePickerDlg(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setParams(LoopDateTimeRangePickerDlg.Params params) {
        this.params = params;
    }


    /**
     * Each onDateSelected form receives a start and an end value; a finish click calls all three
     * in the order string, array, long.
     */
    public interface OnDateSelectedListener {
        void onCancel();

        void onDateSelected(String startDate, String endDate);

        void onDateSelected(int[] startDate, int[] endDate);

        void onDateSelected(long startDate, long endDate);
    }

    private static final class Params {
        /**
         * Set at the end of create and read by the finish handler, which can only run after that
         * point.
         */
        private LoopDateTimeRangePicker picker;
        private boolean shadow = true; //是否有阴影,默认true
        private boolean canCancel = true; // 是否能点击空白处手动关闭,默认true
        private LoopDateTimeRangePickerDlg.OnDateSelectedListener callback;
    }

    /**
     * Only the methods that return the Builder can be chained; setMinMinute, the onlyShowSelected
     * setters and setOnlyShowDate/Time return void.
     */
    public static class Builder {
        private final Context context;
        private final LoopDateTimeRangePickerDlg.Params params;
        private String title;
        private Integer minYear;
        private Integer maxYear;
        private Integer minMonth;
        private Integer maxMonth;
        private Integer minDay;
        private Integer maxDay;
        private Integer minHour;
        private Integer maxHour;
        private Integer minMinute;
        private Integer maxMinute;
        private Integer selectYear;
        private Integer selectMonth;
        private Integer selectDay;
        private Integer selectHour;
        private Integer selectMinute;
        private boolean onlyShowDate;
        private boolean onlyShowTime;
        /**
         * 只显示某个刻度上的分钟
         */
        private int onlyShowSelectedMinute = -1;
        /**
         * Each of these defaults to -1, the same as the minute field above.
         */
        private int onlyShowSelectedHour = -1;
        private int onlyShowSelectedDay = -1;
        private int onlyShowSelectedMonth = -1;
        private int onlyShowSelectedYear = -1;

        public Builder(Context context) {
            this.context = context;
            params = new LoopDateTimeRangePickerDlg.Params();
        }

        public LoopDateTimeRangePickerDlg.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Context getContext() {
            return this.context;
        }

        /**
         * 只显示某个刻度上的分钟
         */
        public void setOnlyShowSelectedMinute(int onlyShowSelectedMinute) {
            this.onlyShowSelectedMinute = onlyShowSelectedMinute;
        }

        public void setOnlyShowSelectedHour(int onlyShowSelectedHour) {
            this.onlyShowSelectedHour = onlyShowSelectedHour;
        }

        public void setOnlyShowSelectedDay(int onlyShowSelectedDay) {
            this.onlyShowSelectedDay = onlyShowSelectedDay;
        }

        public void setOnlyShowSelectedMonth(int onlyShowSelectedMonth) {
            this.onlyShowSelectedMonth = onlyShowSelectedMonth;
        }

        public void setOnlyShowSelectedYear(int onlyShowSelectedYear) {
            this.onlyShowSelectedYear = onlyShowSelectedYear;
        }


        public LoopDateTimeRangePickerDlg.Builder setMinYear(Integer minYear) {
            this.minYear = minYear;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setMaxYear(Integer maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setMinMonth(Integer minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setMaxMonth(Integer maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setMinDay(Integer minDay) {
            this.minDay = minDay;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setMaxDay(Integer maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setMinHour(Integer minHour) {
            this.minHour = minHour;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setMaxHour(Integer maxHour) {
            this.maxHour = maxHour;
            return this;
        }

        public void setMinMinute(Integer minMinute) {
            this.minMinute = minMinute;
        }

        public LoopDateTimeRangePickerDlg.Builder setMaxMinute(Integer maxMinute) {
            this.maxMinute = maxMinute;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setSelectYear(Integer selectYear) {
            this.selectYear = selectYear;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setSelectMonth(Integer selectMonth) {
            this.selectMonth = selectMonth;
            return this;
        }

        /**
         * @param day 从 1 开始计数
         */
        public LoopDateTimeRangePickerDlg.Builder setSelectDay(Integer day) {
            // Stored 0-based: day 1 becomes 0 and day 31 becomes 30. A null argument throws
            // NullPointerException when it is unboxed for the subtraction.
            this.selectDay = day - 1;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setSelectHour(Integer selectHour) {
            this.selectHour = selectHour;
            return this;
        }

        public LoopDateTimeRangePickerDlg.Builder setSelectMinute(Integer selectMinute) {
            this.selectMinute = selectMinute;
            return this;
        }

        /**
         * These setters only raise a flag that nothing clears; when both are raised, create calls
         * the date one before the time one.
         */
        public void setOnlyShowDate() {
            this.onlyShowDate = true;
        }

        public void setOnlyShowTime() {
            this.onlyShowTime = true;
        }

        public LoopDateTimeRangePickerDlg.Builder setOnDateSelectedListener(LoopDateTimeRangePickerDlg.OnDateSelectedListener callback) {
            params.callback = callback;
            return this;
        }


        public LoopDateTimeRangePickerDlg create() {

            // shadow keeps its default of true, so the shadowed theme is selected.
            final LoopDateTimeRangePickerDlg dialog = new LoopDateTimeRangePickerDlg(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            View rootView = LayoutInflater.from(context).inflate(R.layout.dlg_loop_date_time_range_picker, null);

            // With a null or empty title the title view keeps its layout text and has no click
            // handler.
            if (!TextUtils.isEmpty(title)) {
                TextView txTitle = rootView.findViewById(R.id.tx_title);
                txTitle.setText(title);
                // Tapping the title dismisses the dialog and reports onCancel, just as the cancel
                // button does.
                txTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        params.callback.onCancel();
                    }
                });
            }

            // dismiss does not fire the OnCancelListener below, so onCancel is reported only once.
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    params.callback.onCancel();
                }
            });


            /** picker start **/
            LoopDateTimeRangePicker picker = rootView.findViewById(R.id.picker);
            // The year bounds are the only limits applied to the range picker before create.
            picker.setMinYear(minYear);
            picker.setMaxYear(maxYear);

            if (onlyShowDate) {
                picker.setOnlyShowDate();
            }
            if (onlyShowTime) {
                picker.setOnlyShowTime();
            }
            // Called once the year limits and display flags are in place.
            picker.create();
            /** picker finish **/

            rootView.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 0 is sent as the start and index 1 as the end; the picker is expected
                    // to return at least two entries.
                    String[] strResultArray = params.picker.getDateSelectedToString();
                    params.callback.onDateSelected(strResultArray[0], strResultArray[1]);

                    // Each row of the two-dimensional array is one date, with the start row first
                    // and the end row second.
                    int[][] intArray = params.picker.getDateSelectedToArray();
                    params.callback.onDateSelected(intArray[0], intArray[1]);

                    long[] longArray = params.picker.getDateSelectedToLong();
                    params.callback.onDateSelected(longArray[0], longArray[1]);
                }
            });


            /** dialog 属性值设置 **/
            Window dialogWindow = dialog.getWindow();
            // Removing the decor padding lets the MATCH_PARENT width span the whole screen.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            // Bottom gravity with WRAP_CONTENT height keeps the dialog docked to the screen
            // bottom.
            dialogWindow.setGravity(Gravity.BOTTOM);  //可设置dialog的位置
            dialogWindow.setWindowAnimations(R.style.Animation_Bottom_Rising);
            /** dialog 属性值设置 **/

            dialog.setContentView(rootView);
            // canCancel stays true, so the back key and an outside touch both cancel the dialog.
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            // Cancellation by the system lands here, and the listener is called only when it has
            // been set.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (params.callback != null) {
                        params.callback.onCancel();
                    }
                }
            });
            // Stored before returning so the finish handler can reach the picker through params.
            params.picker = picker;
            dialog.setParams(params);
            return dialog;
        }

    }
}
