/*
 * Builds date-time picker dialogs through their builders, lays the picker view out at 320 px, taps
 * wheel rows with synthetic touches, and reads back what the done button reports. The single
 * picker's string callback writes into mResult, which finish returns right after the click; the
 * range test keeps its own pair of results. The cases cover hour limits, a minimum date that
 * constrains only the earliest year and month, day lists that follow month length and leap years,
 * and the range dialog's year span.
 */
package com.bratanor.widget.pickerwheel.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bratanor.widget.pickerwheel.widget.LoopView;
import com.bratanor.xst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * 日期时间滚轮的范围：家长会的结束不早于开始、开始不晚于结束，评课截止日期的下限，
 * 排行榜时间段的年份范围，以及换月、换年后日期按当月天数重新限定。
 */
@RunWith(RobolectricTestRunner.class)
public class LoopDateTimePickerTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** 各弹窗完成时收到的结果 */
    private final StringBuilder mResult = new StringBuilder();
    /**
     * Set only by the range dialog's long callback, then compared start against end.
     */
    private long[] mRange;

    private LoopDateTimePickerDlg.Builder builder() {
        LoopDateTimePickerDlg.Builder builder = new LoopDateTimePickerDlg.Builder(mContext);
        builder.setTitle("选择时间").setOnDateSelectedListener(new LoopDateTimePickerDlg.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                // Cleared first so each finish reports only the latest selection.
                mResult.setLength(0);
                mResult.append(date);
            }

            @Override
            public void onDateSelected(int[] date) {
            }

            @Override
            public void onDateSelected(long date) {
            }

            @Override
            public void onCancel() {
            }
        });
        return builder;
    }

    /** 弹窗里的选择器按屏幕宽度排好，滚轮才有高度可点 */
    private static View layoutPicker(Dialog dialog) {
        View picker = dialog.findViewById(R.id.picker);
        // The height is left UNSPECIFIED so the picker measures to its own content.
        picker.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());
        return picker;
    }

    private static LoopView wheel(View picker, int id) {
        return (LoopView) picker.findViewById(id);
    }

    /** 点选中项上方（负数）或下方第 items 项，等滚动停下 */
    private static void tap(LoopView wheel, int items) {
        // Treats a wheel as seven rows tall, so each step of items moves one row from the centre.
        // With a 210 px wheel, items = -1 gives y = 105 - 30 = 75. Steps past the end of the list,
        // such as ±30, are used to land on the first or last entry, as the assertions after them
        // show.
        float y = wheel.getHeight() / 2f + items * wheel.getHeight() / 7f;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0);
        // Down and up share one time and position, so the wheel sees a tap with no drag.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0);
        wheel.dispatchTouchEvent(down);
        wheel.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Advances the paused main looper by a second so the wheel's delayed scrolling runs until
        // it stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String finish(Dialog dialog) {
        dialog.findViewById(R.id.tx_finish).performClick();
        return mResult.toString();
    }

    @Test
    public void aMeetingEndsNoEarlierThanItStartsAndStartsNoLaterThanItEnds() {
        // 结束时间：锁定在开始的那天，小时不早于开始的 14 点
        LoopDateTimePickerDlg.Builder endBuilder = builder();
        endBuilder.setOnlyShowSelectedYear(2024);
        endBuilder.setOnlyShowSelectedMonth(5);
        endBuilder.setOnlyShowSelectedDay(20);
        endBuilder.setMinHour(14);
        LoopDateTimePickerDlg endDlg = endBuilder.create();
        View picker = layoutPicker(endDlg);
        LoopView hour = wheel(picker, R.id.loop_hour);
        // Hours 14 through 23 make ten entries.
        assertEquals(10, hour.getArrayListSize());
        tap(hour, -30);
        assertEquals("14", hour.getCurrentItemValue());
        // The result string also serves as the failure message.
        assertTrue(finish(endDlg), mResult.toString().startsWith("2024-05-20 14:"));
        tap(hour, 30);
        assertTrue(finish(endDlg), mResult.toString().startsWith("2024-05-20 23:"));

        // 已有结束时间时选开始：小时不晚于结束的 10 点
        LoopDateTimePickerDlg.Builder startBuilder = builder();
        startBuilder.setOnlyShowSelectedYear(2024);
        startBuilder.setOnlyShowSelectedMonth(5);
        startBuilder.setOnlyShowSelectedDay(20);
        startBuilder.setMaxHour(10);
        LoopDateTimePickerDlg startDlg = startBuilder.create();
        hour = wheel(layoutPicker(startDlg), R.id.loop_hour);
        // Hours 0 through 10 make eleven entries.
        assertEquals(11, hour.getArrayListSize());
        tap(hour, 30);
        assertTrue(finish(startDlg), mResult.toString().startsWith("2024-05-20 10:"));
    }

    @Test
    public void aDeadlineStartsAtTheEarliestDayAndShowsTheCurrentOne() {
        // 评课截止日期：最早 2030-03-10，当前截止日 2030-04-15，只选日期，时间为 00:00
        LoopDateTimePickerDlg.Builder builder = builder();
        builder.setMinYear(2030).setMaxYear(2050).setSelectYear(2030);
        builder.setMinMonth(3).setSelectMonth(4);
        builder.setMinDay(10).setSelectDay(15);
        builder.setOnlyShowSelectedHour(0);
        builder.setOnlyShowSelectedMinute(0);
        builder.setOnlyShowDate();
        LoopDateTimePickerDlg dlg = builder.create();
        View picker = layoutPicker(dlg);
        // Nothing has been tapped yet, so the preset selection is reported with the fixed 00:00.
        assertEquals("2030-04-15 00:00", finish(dlg));
        LoopView year = wheel(picker, R.id.loop_year);
        // Years 2030 to 2050 give 21 entries. The minimum month 3 applies in 2030, leaving March
        // to December, ten entries. April keeps all 30 days because the minimum day binds only in
        // the minimum month.
        assertEquals(21, year.getArrayListSize());
        LoopView month = wheel(picker, R.id.loop_month);
        assertEquals(10, month.getArrayListSize());
        assertEquals(30, wheel(picker, R.id.loop_day).getArrayListSize());

        // 回到最早的月份，日期从 10 号开始
        tap(month, -1);
        LoopView day = wheel(picker, R.id.loop_day);
        // In March 2030 the days run from 10 to 31, 22 entries, and the selected 15 is kept.
        assertEquals(22, day.getArrayListSize());
        assertEquals("2030-03-15 00:00", finish(dlg));
        tap(day, -30);
        assertEquals("2030-03-10 00:00", finish(dlg));

        // 换到下一年，月份不再受限
        tap(year, 1);
        // In 2031 the minimum no longer applies, so all 12 months return and March 10 stays
        // selected.
        assertEquals(12, month.getArrayListSize());
        assertEquals("2031-03-10 00:00", finish(dlg));
    }

    @Test
    public void changingTheMonthOrYearRefitsTheDaysToThatMonth() {
        LoopDateTimePickerDlg.Builder builder = builder();
        builder.setMinYear(2000).setMaxYear(2050);
        builder.setSelectYear(2024).setSelectMonth(3).setSelectDay(29);
        builder.setOnlyShowDate();
        LoopDateTimePickerDlg dlg = builder.create();
        View picker = layoutPicker(dlg);
        assertTrue(finish(dlg), mResult.toString().startsWith("2024-03-29 "));
        LoopView day = wheel(picker, R.id.loop_day);
        assertEquals(31, day.getArrayListSize());

        tap(wheel(picker, R.id.loop_month), -1);
        // February 2024 is a leap month, so there are 29 entries and the 29th is kept.
        assertEquals(29, day.getArrayListSize());
        assertTrue(finish(dlg), mResult.toString().startsWith("2024-02-29 "));

        // 2023 年 2 月只有 28 天，29 号不在范围内，回到第一天
        tap(wheel(picker, R.id.loop_year), -1);
        assertEquals(28, day.getArrayListSize());
        assertTrue(finish(dlg), mResult.toString().startsWith("2023-02-01 "));
    }

    @Test
    public void theRankingRangeOffersTheYears2000To2050OnBothSides() {
        mRange = null;
        LoopDateTimeRangePickerDlg.Builder builder = new LoopDateTimeRangePickerDlg.Builder(mContext);
        builder.setTitle("选择时间段").setOnDateSelectedListener(new LoopDateTimeRangePickerDlg.OnDateSelectedListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDateSelected(String startDate, String endDate) {
                mResult.setLength(0);
                // The two strings are joined with '|' and split below with an escaped pattern,
                // because a bare '|' is regex alternation.
                mResult.append(startDate).append('|').append(endDate);
            }

            @Override
            public void onDateSelected(int[] startDate, int[] endDate) {
            }

            @Override
            public void onDateSelected(long startDate, long endDate) {
                mRange = new long[]{startDate, endDate};
            }
        });
        builder.setOnlyShowDate();
        builder.setMinYear(2000);
        builder.setMaxYear(2050);
        LoopDateTimeRangePickerDlg dlg = builder.create();
        // The start wheels sit in child 0 of the range picker and the end wheels in child 2.
        LoopDateTimeRangePicker range = (LoopDateTimeRangePicker) layoutPicker(dlg);
        LoopView startYear = wheel(range.getChildAt(0), R.id.loop_year);
        LoopView endYear = wheel(range.getChildAt(2), R.id.loop_year);
        // 2000 through 2050 inclusive is 51 years.
        assertEquals(51, startYear.getArrayListSize());
        assertEquals(51, endYear.getArrayListSize());

        // Tapping 60 rows past either end lands start on 2000 and end on 2050.
        tap(startYear, -60);
        tap(endYear, 60);
        dlg.findViewById(R.id.tx_finish).performClick();
        String[] pair = mResult.toString().split("\\|");
        assertTrue(pair[0], pair[0].startsWith("2000-"));
        assertTrue(pair[1], pair[1].startsWith("2050-"));
        // The long callback must also order the pair, start before end.
        assertTrue(mRange[0] < mRange[1]);
    }
}
