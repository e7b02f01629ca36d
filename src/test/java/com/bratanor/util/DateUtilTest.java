package com.bratanor.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The time labels of the chat, conversation, notice and post lists (getTimeDisplay2) and the
 * weekday of the parent meetings (DateToWeek). getTimeDisplay2 reads the clock itself, so each
 * case is built back from now; the test's default zone puts now at noon, so no case crosses a
 * midnight it doesn't mean to, whenever the test runs.
 */
public class DateUtilTest {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeZone mZone;
    private SimpleDateFormat mTime;

    @Before
    public void setUp() {
        // DateUtil's formatters keep the zone they were made in, so DateUtil is loaded first.
        mTime = DateUtil.SDF_5;
        mZone = TimeZone.getDefault();
        long msOfDay = System.currentTimeMillis() % DAY;
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * HOUR - msOfDay), "noon"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
    }

    private static Date ago(long millis) {
        return new Date(System.currentTimeMillis() - millis);
    }

    @Test
    public void todayShowsJustNowMinutesAgoOrTheTime() {
        assertEquals("刚刚", DateUtil.getTimeDisplay2(ago(0)));
        assertEquals("刚刚", DateUtil.getTimeDisplay2(ago(90 * 1000L)));
        assertEquals("2分钟前", DateUtil.getTimeDisplay2(ago(4 * MINUTE)));
        Date morning = ago(3 * HOUR);
        assertEquals(mTime.format(morning), DateUtil.getTimeDisplay2(morning));
        assertEquals("", DateUtil.getTimeDisplay2(null));
    }

    @Test
    public void earlierDaysShowYesterdayTheWeekdayOrTheDate() {
        // From yesterday's midnight on it is yesterday.
        Date yesterdayNoon = ago(DAY);
        assertEquals("昨天 " + mTime.format(yesterdayNoon), DateUtil.getTimeDisplay2(yesterdayNoon));
        Date yesterdayEarly = ago(DAY + 11 * HOUR + 30 * MINUTE);
        assertEquals("昨天 " + mTime.format(yesterdayEarly), DateUtil.getTimeDisplay2(yesterdayEarly));

        // Then the weekday, back to the same weekday a week ago.
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.CHINA);
        for (Date date : new Date[]{ago(DAY + 12 * HOUR + 30 * MINUTE), ago(3 * DAY), ago(7 * DAY)}) {
            assertEquals(weekday.format(date) + " " + mTime.format(date), DateUtil.getTimeDisplay2(date));
        }

        // Older ones show the date without leading zeros.
        SimpleDateFormat day = new SimpleDateFormat("yyyy.M.d");
        for (Date date : new Date[]{ago(8 * DAY), ago(400 * DAY)}) {
            assertEquals(day.format(date) + " " + mTime.format(date), DateUtil.getTimeDisplay2(date));
        }
    }

    @Test
    public void aMeetingDayIsNamedByItsWeekday() {
        Calendar calendar = Calendar.getInstance();
        // 2024-03-03 is a Sunday.
        calendar.set(2024, Calendar.MARCH, 3, 19, 30, 0);
        List<String> names = Arrays.asList("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六");
        for (String name : names) {
            assertEquals(name, DateUtil.DateToWeek(calendar.getTimeInMillis()));
            calendar.add(Calendar.DATE, 1);
        }
    }
}
