/*
 * Places two LoopDateTimePicker instances side by side with a label between them, and forwards
 * every configuration call to both. Callers configure the pickers, call create() to fill both
 * wheels, and then read results as arrays in which index 0 is the start picker and index 1 is the
 * end picker. One internal listener is registered on both sides, and it reports the current
 * strings of both whenever either side reports a string selection.
 */
package com.bratanor.widget.pickerwheel.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 时间段选择器：左右两个 LoopDateTimePicker，分别选开始和结束，中间一个“至”。
 * 所有设置同时作用于两边；结果都是 [开始, 结束] 两项。
 */
public class LoopDateTimeRangePicker extends LinearLayout {

    public interface OnDateChangedListener {
        /**
         * 任一边选定后回调，格式 yyyy-MM-dd HH:mm
         */
        void onDateSelected(String from, String to);
    }

    /**
     * Both pickers are created in the constructor and never replaced, so every forwarding method
     * can use them without null checks.
     */
    private final LoopDateTimePicker mStartPicker;
    private final LoopDateTimePicker mEndPicker;
    private OnDateChangedListener mOnDateChangedListener;

    public LoopDateTimeRangePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopDateTimeRangePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mStartPicker = new LoopDateTimePicker(context);
        mEndPicker = new LoopDateTimePicker(context);

        TextView tvTo = new TextView(context);
        tvTo.setText("至");
        tvTo.setTextColor(Color.parseColor("#313131"));
        tvTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTo.setGravity(Gravity.CENTER);

        // Equal weights with zero width split the remaining width evenly between the two pickers,
        // after the label takes its own width.
        addView(mStartPicker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(tvTo, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mEndPicker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        // Because one listener is shared, the callback cannot tell which side changed. It reads
        // both sides afresh each time, so from and to are the current values of both pickers, not
        // only the one just chosen.
        LoopDateTimePicker.OnDateChangedListener listener = new LoopDateTimePicker.OnDateChangedListener() {
            @Override
            public void onDateSelected(String selected) {
                if (mOnDateChangedListener != null) {
                    mOnDateChangedListener.onDateSelected(mStartPicker.getDateSelectedToString(),
                            mEndPicker.getDateSelectedToString());
                }
            }

            // Array and millisecond selections are not forwarded; only the string form reaches the
            // range listener.
            @Override
            public void onDateSelected(int[] selected) {
            }

            @Override
            public void onDateSelected(long selected) {
            }
        };
        mStartPicker.setOnDateChangedListener(listener);
        mEndPicker.setOnDateChangedListener(listener);
    }

    public void setMinYear(Integer minYear) {
        // Min and max year go to both sides alike, so start and end share the same year range.
        mStartPicker.setMinYear(minYear);
        mEndPicker.setMinYear(minYear);
    }

    public void setMaxYear(Integer maxYear) {
        mStartPicker.setMaxYear(maxYear);
        mEndPicker.setMaxYear(maxYear);
    }

    public void setOnlyShowDate() {
        mStartPicker.setOnlyShowDate();
        mEndPicker.setOnlyShowDate();
    }

    /**
     * 需在 create() 之前调用
     */
    public void setOnlyShowTime() {
        mStartPicker.setOnlyShowTime();
        mEndPicker.setOnlyShowTime();
    }

    /**
     * 按当前设置填充两边的滚轮
     */
    public void create() {
        mStartPicker.create();
        mEndPicker.create();
    }

    /**
     * [开始, 结束]，格式 yyyy-MM-dd HH:mm
     */
    public String[] getDateSelectedToString() {
        // Each result is built from two separate reads at call time, one per picker.
        return new String[]{mStartPicker.getDateSelectedToString(), mEndPicker.getDateSelectedToString()};
    }

    /**
     * [开始, 结束]，每项为 [yyyy, MM, dd, HH, mm]
     */
    public int[][] getDateSelectedToArray() {
        return new int[][]{mStartPicker.getDateSelectedToArray(), mEndPicker.getDateSelectedToArray()};
    }

    /**
     * [开始, 结束] 的毫秒值
     */
    public long[] getDateSelectedToLong() {
        return new long[]{mStartPicker.getDateSelectedToLong(), mEndPicker.getDateSelectedToLong()};
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mOnDateChangedListener = listener;
    }
}
