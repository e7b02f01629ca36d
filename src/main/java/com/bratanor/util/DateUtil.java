/*
 * Formats, parses and labels dates and durations for display, using shared SimpleDateFormat
 * patterns, relative labels such as today, yesterday or a weekday, and conversions between
 * millisecond or second counts and "mm:ss" or "HH:mm:ss" strings. Nearly every method is static
 * and stands alone; the class cannot be instantiated. Methods that label a time read the current
 * clock on each call through Calendar.getInstance or System.currentTimeMillis and work in the
 * default time zone, so the same input can give a different label later. Many parse paths catch
 * the exception and return a fallback value (0, "", null or the input) instead of throwing.
 */
package com.bratanor.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	private static final String TAG = "DateUtil";
	public static final int WEEKDAYS = 7;

	/**
	 * One instance per pattern, shared by every caller: SDF backs getAddData, getTFormatString,
	 * getDataSeconds and the two-argument getSecond, SDF_2 backs getLongTime, and SDF_5 supplies
	 * the HH:mm part of the relative labels.
	 */
	public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	public static final SimpleDateFormat SDF_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	public static final SimpleDateFormat SDF_3 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	public static final SimpleDateFormat SDF_4 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
	public static final SimpleDateFormat SDF_5 = new SimpleDateFormat("HH:mm", Locale.getDefault());
	public static final SimpleDateFormat SDF_6 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	public static final SimpleDateFormat SDF_7 = new SimpleDateFormat("MM-dd", Locale.getDefault());
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1 and Saturday
	 * as 7.
	 */
	public static final String[] weekDays = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};


	/**
	 * Private so the class is used only through its static members.
	 */
	private DateUtil() {

	}

	/**
	 * 获取当前时间
	 * 
	 * @param sf
	 * @return
	 */
	public static String getSystemDate(SimpleDateFormat sf) {
		// Formats the current moment with the caller's formatter, so its pattern, locale and zone
		// decide the output.
		return sf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 获取今年
	 * 
	 * @return
	 */
	public static int getYear() {
		Calendar c = Calendar.getInstance(Locale.getDefault());
		return c.get(Calendar.YEAR);
	}

	/**
	 * 获取天
	 * 
	 * @return
	 */
	public static int getDay(long time) {
		// Pattern "d" gives the day of month without padding, so the 5th formats as "5" and parses
		// back to 5; if parsing failed the method would return 0.
		SimpleDateFormat sdf = new SimpleDateFormat("d", Locale.getDefault());
		String time_Str = sdf.format(new Date(time));
		int time_Int = 0;
		try{
			time_Int = Integer.valueOf(time_Str);
		}catch(Exception e){
			e.printStackTrace();
		}
		return time_Int;
	}
	/**
	 * 获取是否为同一天
	 *
	 * @return
	 */
	public static boolean isSameDay(long time1, long time2) {
		// Compares the calendar dates of the two millisecond values in the default time zone.
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		// Year and day-of-year must both match, so the same day-of-year in two different years is
		// not the same day.
		if(c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)){
			return true;
		}
		return false;
	}
	/**
	 * 获取今年至最后一年的年
	 * 
	 * @param maxYear
	 * @return
	 */
	public static List<Integer> getYears(int maxYear, int minYear) {
		// Counts down from the current year, adding at most maxYear entries and stopping before
		// any year below minYear; with current year Y, maxYear 5 and minYear Y-2 the list is [Y,
		// Y-1, Y-2]. A maxYear of 0 or less gives an empty list.
		List<Integer> years = new ArrayList<>();
		int year = getYear();
		for (int i = 0; i < maxYear; i++) {
			int y = year - i;
			if (y < minYear) {
				break;
			}
			years.add(y);
		}
		return years;
	}
	/**
	 * 获取昨天
	 * @param strfromat 格式
	 * @return
	 */
	public static String getYesterdayDate(String strfromat) {
		SimpleDateFormat sdf = new SimpleDateFormat(strfromat,Locale.getDefault());
		Calendar c = Calendar.getInstance(Locale.getDefault());
		// On the 1st this sets day 0, which the default lenient Calendar rolls back to the last
		// day of the previous month.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
		return sdf.format(c.getTime());
	}

	/**
	 * 将String时间转化为指定格式
	 * 
	 * @param time
	 *            String时间
	 * @param beforeSF
	 *            之前时间格式
	 * @param afterSF
	 *            之后时间格式
	 * @return 返回指定格式的时间
	 */
	public static String changeFormat(String time, String beforeSF, String afterSF) {
		SimpleDateFormat sdf = new SimpleDateFormat(beforeSF,Locale.getDefault());
		SimpleDateFormat newSDF = new SimpleDateFormat(afterSF,Locale.getDefault());
		try {
			// If parsing fails the input string is returned unchanged, so callers cannot tell from
			// the result whether conversion happened.
			return newSDF.format(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String format(String strFormat, String time) {
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat,Locale.getDefault());
		String timeStr = "";
		try {
			// The string is read as whole seconds since the epoch and scaled to milliseconds, so
			// "60" becomes 60000 ms; a null or non-numeric value lands in the catch and the method
			// returns "".
			timeStr = sdf.format(new Date(Long.valueOf(time) * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}

	public static String format(Date date, SimpleDateFormat sdf) {
		try {
			// Any exception from formatting is logged and turned into null, so callers must check
			// the result.
			return sdf.format(date);
		} catch (Exception e) {
			L.e(TAG, "Date转String", e);
			return null;
		}
	}

	public static String format(long time, SimpleDateFormat sdf) {
		try {
			return sdf.format(new Date(time));
		} catch (Exception e) {
			L.e(TAG, "毫秒转String", e);
			return null;
		}
	}

	public static Date parse(String time, SimpleDateFormat sdf) {
		try {
			// Returns null when the text does not parse, instead of throwing.
			return sdf.parse(time);
		} catch (Exception e) {
			L.e(TAG, "String转Date", e);
			return null;
		}
	}

	public static String getTimeDisplay2(Date date) {
		if (date == null) {
			return "";
		}
		String ret = null;
		Calendar dc = Calendar.getInstance();
		dc.setTime(date);
		Calendar nc = Calendar.getInstance();
		// Only for a date on today's calendar day: up to 2 minutes old gives "刚刚", up to 5 minutes
		// gives "2分钟前", anything older today gives HH:mm. A later time today has a negative
		// difference and also gives "刚刚".
		if (dc.get(Calendar.YEAR) == nc.get(Calendar.YEAR) && dc.get(Calendar.MONTH) == nc.get(Calendar.MONTH) && dc.get(Calendar.DAY_OF_MONTH) == nc.get(Calendar.DAY_OF_MONTH)) {
			long diff = nc.getTimeInMillis() - dc.getTimeInMillis();
			if (diff <= 2 * 60 * 1000) {
				ret = "刚刚";
			} else if (diff <= 5 * 60 * 1000) {
				ret = "2分钟前";
			} else {
				ret = format(date, SDF_5);
			}
		}
		if (ret != null) {
			return ret;
		}
		// Moves the reference back one day and sets hour, minute and second to zero, so it marks
		// the start of yesterday; a past date that was not today and is after it falls on
		// yesterday.
		nc.add(Calendar.DATE, -1);
		nc.set(Calendar.HOUR_OF_DAY, 0);
		nc.set(Calendar.MINUTE, 0);
		nc.set(Calendar.SECOND, 0);
		if (dc.after(nc)) {
			ret = "昨天 " + format(date, SDF_5);
		}
		if (ret != null) {
			return ret;
		}
		// Six more days put the boundary at the start of the day a week before today; if today is
		// Wednesday the boundary is the previous Wednesday at 00:00, so a date that Wednesday
		// afternoon gets "星期三 HH:mm".
		nc.add(Calendar.DATE, -6);
		if (dc.after(nc)) {
			ret = weekDays[dc.get(Calendar.DAY_OF_WEEK) - 1] + " " + format(date, SDF_5);
		} else {
			// Older dates show year.month.day with no zero padding, adding 1 to Calendar.MONTH
			// because it counts January as 0.
			ret = dc.get(Calendar.YEAR) + "." + (dc.get(Calendar.MONTH) + 1) + "." + dc.get(Calendar.DAY_OF_MONTH) + " " + format(date, SDF_5);
		}
		return ret;
	}

	private static boolean isYesterday(Calendar cDate) {
		Calendar yesterday = Calendar.getInstance();
		// Steps back one calendar day from now, so the check handles month and year ends.
		yesterday.add(Calendar.DATE, -1);
		return cDate.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && cDate.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Returns null for a null date, while getTimeDisplay2 returns "" for one.
	 */
	public static String getTimeDiffDesc(Date date) {
		if (null == date) {
			return null;
		}
		Calendar now = Calendar.getInstance();
		Calendar cDate = Calendar.getInstance();
		cDate.setTime(date);
		String day = null;
		if ((cDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)) && (cDate.get(Calendar.MONTH) == now.get(Calendar.MONTH)) && (cDate.get(Calendar.DATE) == now.get(Calendar.DATE))) {
			day = format(date, SDF_5);
		} else if (isYesterday(cDate)) {
			day = "昨天 " + format(date, SDF_5);
		} else if (now.getTimeInMillis() - cDate.getTimeInMillis() <= 7 * 24 * 60 * 60 * 1000) {
			day = weekDays[cDate.get(Calendar.DAY_OF_WEEK) - 1] + " " + format(date, SDF_5);
		} else {
			day = cDate.get(Calendar.YEAR) + "." + (cDate.get(Calendar.MONTH) + 1) + "." + cDate.get(Calendar.DATE) + " " + format(date, SDF_5);
		}
		return day;
	}

	/**
	 * Follows the same tiers as getTimeDiffDesc but appends the time of day only in the today
	 * tier.
	 */
	public static String getTimeDisplay(Date date) {
		if (null == date) {
			return null;
		}
		Calendar now = Calendar.getInstance();
		Calendar cDate = Calendar.getInstance();
		cDate.setTime(date);
		String day = null;
		if ((cDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)) && (cDate.get(Calendar.MONTH) == now.get(Calendar.MONTH)) && (cDate.get(Calendar.DATE) == now.get(Calendar.DATE))) {
			day = format(date, SDF_5);
		} else if (isYesterday(cDate)) {
			day = "昨天";
		} else if (now.getTimeInMillis() - cDate.getTimeInMillis() <= 7 * 24 * 60 * 60 * 1000) {
			day = weekDays[cDate.get(Calendar.DAY_OF_WEEK) - 1];
		} else {
			day = cDate.get(Calendar.YEAR) + "." + (cDate.get(Calendar.MONTH) + 1) + "." + cDate.get(Calendar.DATE);
		}
		return day;
	}

	public static String formatTime(final long millseconds) {
		// Minutes are not capped or padded while seconds are padded to two digits, so 125000 ms
		// gives "2:05" and 3725000 ms gives "62:05".
		int seconds = (int) (millseconds / 1000);
		final int sec = seconds % 60;
		final int min = seconds / 60;
		String strMin = min + "";
		String strSec = sec + "";
		if (sec < 10) {
			strSec = "0" + strSec;
		}
		String strPlayer = strMin + ":" + strSec;
		return strPlayer;
	}

	/**
	 * 时间转化：毫秒转“分:秒”
	 * 
	 * @param millSeconds
	 * @return
	 */
	public static String lengthTime(long millSeconds) {
		int seconds = (int) (millSeconds / 1000);
		int min = seconds / 60;
		int sec = seconds % 60;
		// A remainder above 500 ms rounds the seconds up, and a round-up to 60 carries into the
		// minutes: 59600 ms gives 59, then 60, then "01:00". A remainder of exactly 500 does not
		// round.
		if (millSeconds % 1000 > 500 && ++sec == 60) {
			min++;
			sec = 0;
		}
		String minStr = min + "";
		if (min < 10) {
			minStr = "0" + minStr;
		}
		String secStr = sec + "";
		if (sec < 10) {
			secStr = "0" + secStr;
		}
		String strPlayer = minStr + ":" + secStr;
		return strPlayer;
	}

	/**
	 * 时间转化：秒转“分:秒”
	 * 
	 * @param count
	 * @return
	 */
	public static String tiemToString(int count) {
		if (count >= 0) {
			int sec = count % 60;
			// Minutes are taken modulo 60, so whole hours are dropped: 3725 seconds gives 62
			// minutes, then 2, so the result is "02:05".
			int min = (count / 60) % 60;
			StringBuilder sb = new StringBuilder();
			sb.append(min < 10 ? "0" : "");
			sb.append(min).append(":");
			sb.append(sec < 10 ? "0" : "");
			sb.append(sec);
			return sb.toString();
		} else {
			// A negative count gives "0:00", with a one-digit minute unlike the two-digit output
			// above.
			return "0:00";
		}
	}

	/**
	 * Function to get Song Duration
	 **/
	public static String milliSecondsToTimer(final long milliseconds) {
		// Hours appear only when at least one, and minutes are not padded: 3725000 ms gives 1
		// hour, 2 minutes and 5 seconds, which prints as "1:2:05".
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		String finalTimerString = "";
		String secondsString = "";
		if (hours > 0) {
			finalTimerString = hours + ":";
		}

		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + minutes + ":" + secondsString;

		// return timer string
		return finalTimerString;
	}

	public static String parseTimeUS(String str) {
		String result = "";
		// Locale.US lets English day and month names such as "Mon" and "Jan" parse whatever the
		// device locale is; any failure leaves the result as "".
		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
		try {
			Date date = sdf.parse(str);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			result = f.format(date);

		} catch (Exception e) {

		}
		return result;
	}

	public static String getTFormatString(String timeStr) {
		// The input needs a literal T between date and time and a space before the milliseconds;
		// the result is reformatted with SDF, and "" is returned on a parse failure.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss SSS",Locale.getDefault());
		Date date;
		try {
			date = sdf.parse(timeStr);
			return SDF.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String DateToWeek(long times) {
		Date datet = new Date(times);
		return DateToWeek(datet);
	}

	public static String DateToWeek(Date datet) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(datet);
		int w = cal.get(Calendar.DAY_OF_WEEK);

		// Calendar always gives 1 to 7 here, so the check keeps the WEEK index within 0 to 6.
		if (w <= 7 && w >= 1) {
			return WEEK[w - 1];
		} else {
			return null;
		}

	}

	public static String displayDay(long timeLong) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		long nowtime = System.currentTimeMillis();
		long oldtime = timeLong;

		// The day boundary is the current time, shifted by the local zone offset, rounded down to a
		// whole number of days, which is local midnight. The result is in seconds, and
		// zero or negative (any time from that boundary on, future included) counts as today.
		long secondTtime = (nowtime - (nowtime + TimeZone.getDefault().getOffset(nowtime)) % (1000 * 60 * 60 * 24) - oldtime) / (1000);

		// Thresholds are in seconds before local midnight: up to 86400 is yesterday and up to
		// 172800 the day before; a time three hours before midnight gives 10800 and so "昨天".
		if (secondTtime <= 0) {
			return "今天";
		} else if (secondTtime > 0 && secondTtime <= 24 * 60 * 60) {
			return "昨天";
		} else if (secondTtime > 24 * 60 * 60 && secondTtime <= 2 * 24 * 60 * 60) {
			return "前天";
		}
		// DateFormat.format accepts a Number and reads it as epoch milliseconds, so the long is
		// formatted as "MM/dd" with no Date wrapping.
		return sdf.format(timeLong);

	}

	public static String displayMonth(long timeLong) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		long nowtime = System.currentTimeMillis();
		long oldtime = timeLong;

		// Uses the same local-midnight boundary as displayDay, so both return identical labels for
		// the same input.
		long secondTtime = (nowtime - (nowtime + TimeZone.getDefault().getOffset(nowtime)) % (1000 * 60 * 60 * 24) - oldtime) / (1000);

		if (secondTtime <= 0) {
			return "今天";
		} else if (secondTtime > 0 && secondTtime <= 24 * 60 * 60) {
			return "昨天";
		} else if (secondTtime > 24 * 60 * 60 && secondTtime <= 2 * 24 * 60 * 60) {
			return "前天";
		}
		return sdf.format(timeLong);

	}

	public static String stringformatDay(String time) {
		String day = "";
		// Expects "MM/dd" text such as displayDay's fallback and returns the part after the first
		// slash; text with no slash throws ArrayIndexOutOfBoundsException.
		String[] split = time.split("/");
		day = split[1];
		return day;
	}

	public static String stringformatMonth(String time) {
		String month = "";
		String[] split = time.split("/");
		String s = split[0];
		// Matches only the zero-padded month "01" to "12", so at most one branch appends, and "1"
		// or any other text gives "".
		if (s.equals("01")) {
			month += "一月";
		}
		if (s.equals("02")) {
			month += "二月";
		}
		if (s.equals("03")) {
			month += "三月";
		}
		if (s.equals("04")) {
			month += "四月";
		}
		if (s.equals("05")) {
			month += "五月";
		}
		if (s.equals("06")) {
			month += "六月";
		}
		if (s.equals("07")) {
			month += "七月";
		}
		if (s.equals("08")) {
			month += "八月";
		}
		if (s.equals("09")) {
			month += "九月";
		}
		if (s.equals("10")) {
			month += "十月";
		}
		if (s.equals("11")) {
			month += "十一月";
		}
		if (s.equals("12")) {
			month += "十二月";
		}
		return month;
	}

	/**
	 * 方法描述：时间转化毫秒值
	 *
	 * @param
	 * @return
	 */

	public static long conversionTime(String dateTime, String dateFormat) {
		long millisecond = 0;

		// Empty or null text gives 0, and a parse failure also leaves 0, so 0 can mean either the
		// epoch or a failure.
		if (TextUtils.isEmpty(dateTime)) {
			return 0;
		}
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);  // 此格式只要和你给定的字符串格式保持一致就没问题;
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(format.parse(dateTime));
			millisecond = cal.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millisecond;
	}

	/**
	 * 方法描述：获得跟当前时间的相加后的时间
	 *
	 * @param
	 * @return
	 */
	public static String getAddData(long time, long DiffentTime) {
		// The offset is added to the given time, not to the current clock, and the sum is
		// formatted with SDF.
		time += DiffentTime;
		try {
			Date FirstData = new Date();
			FirstData.setTime(time);
			return SDF.format(FirstData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 方法描述：转化推送过来的秒
	 *
	 * @param
	 * @return
	 */

	public static String conversionPushTime(String time) {
		int seconds = ObjectUtils.convertToInt(time, 0);
		StringBuffer sbf = new StringBuffer();
		String hH = "";
		String mM = "";
		String sS = "";
		// Splits the total seconds into hours, minutes and seconds, each padded to two digits and
		// joined without separators: 3725 gives "010205". Hours are not capped, so 360000 seconds
		// starts with "100".
		int hour = seconds / 3600;
		hH = hour < 10 ? "0" + hour : hour + "";
		sbf.append(hH);
		int minute = (seconds % 3600) / 60;
		mM = minute < 10 ? "0" + minute : minute + "";
		sbf.append(mM);
		int second = ((seconds % 3600) % 60);
		sS = second < 10 ? "0" + second : second + "";
		sbf.append(sS);
		L.e("wwz", "conversionPushTime -------" + sbf.toString());
		return sbf.toString();
	}

	/**
	 * 返回的是 12:12:12 格式
	 * 
	 * @param seconds
	 *            （总的秒数 ）
	 * @return
	 */
	public static String getCountTimeByLong(int seconds) {
		int hour = 0;
		int minute = 0;
		int second = 0;
		// Hours appear only for 3600 seconds or more, so 3725 gives "01:02:05" and 125 gives
		// "02:05"; a negative input skips every branch and gives "00:00".
		if (3600 <= seconds) {
			hour = seconds / 3600;
			seconds = seconds - hour * 3600;
		}
		if (60 <= seconds) {
			minute = seconds / 60;
			seconds = seconds - minute * 60;
		}
		if (0 <= seconds) {
			second = seconds;
		}
		StringBuilder stringBuilder = new StringBuilder();
		if (hour > 0) {
			if (hour < 10) {
				stringBuilder.append("0").append(hour).append(":");
			} else {
				stringBuilder.append(hour).append(":");
			}
		}

		if (minute < 10) {
			stringBuilder.append("0").append(minute).append(":");
		} else {
			stringBuilder.append(minute).append(":");
		}

		if (second < 10) {
			stringBuilder.append("0").append(second);
		} else {
			stringBuilder.append(second);
		}
		return stringBuilder.toString();
	}

	public static int addPatchTime(String time) {
		if (StringUtil.isEmpty((time)))
			return 0;
		// Reads the list as start,end pairs and sums end minus start for each pair; "10,25,40,100"
		// gives 15 + 60 = 75, and an unpaired last value is ignored.
		String[] times = time.split(",");
		int sum = 0;
		for (int i = 0; i < times.length; i++) {
			if (i % 2 != 0) {
				sum += (ObjectUtils.convertToInt(times[i], 0) - ObjectUtils.convertToInt(times[i - 1], 0));
			}
		}
		return sum;
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss 格式的时间并取其秒数
	 * 
	 * @param time
	 * @return
	 */
	public static int getDataSeconds(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		int seconds = 0;
		try {
			Date TypeOfTime = SDF.parse(time);
			// Returns only the seconds field (0 to 59) of the parsed time, not a total, so
			// "yyyy-MM-dd 12:30:45" gives 45.
			seconds = TypeOfTime.getSeconds();
			return seconds;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * 返回的是 12:12 格式
	 *
	 * @param seconds
	 *            （总的秒数 ）
	 * @return
	 */
	public static String synthesisCountTimeByLong(int seconds) {
		int minute = 0;
		int second = 0;
		if (60 <= seconds) {
			// Minutes are not capped at 60, so 3725 seconds gives "62:05"; a negative input gives
			// "00:00".
			minute = seconds / 60;
			seconds = seconds - minute * 60;
		}
		if (0 <= seconds) {
			second = seconds;
		}
		StringBuilder stringBuilder = new StringBuilder();
		if (minute < 10) {
			stringBuilder.append("0").append(minute).append(":");
		} else {
			stringBuilder.append(minute).append(":");
		}

		if (second < 10) {
			stringBuilder.append("0").append(second);
		} else {
			stringBuilder.append(second);
		}
		return stringBuilder.toString();
	}

	/**
	 * 返回的是 12:12 格式
	 *
	 * @param seconds
	 *            （总的秒数 ）
	 * @return
	 */
	public static String synthesisCountTimeByLong(long seconds) {
		// Same steps as the int overload, done in long arithmetic so totals above the int range
		// still format.
		long minute = 0;
		long second = 0;
		if (60 <= seconds) {
			minute = seconds / 60;
			seconds = seconds - minute * 60;
		}
		if (0 <= seconds) {
			second = seconds;
		}
		StringBuilder stringBuilder = new StringBuilder();
		if (minute < 10) {
			stringBuilder.append("0").append(minute).append(":");
		} else {
			stringBuilder.append(minute).append(":");
		}

		if (second < 10) {
			stringBuilder.append("0").append(second);
		} else {
			stringBuilder.append(second);
		}
		return stringBuilder.toString();
	}

	/**
	 * Same names and order as weekDays; DateToWeek reads this array.
	 */
	public static String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	public static List<Integer> getDateForString() {
		// All five values come from one Calendar snapshot, so they describe the same instant; the
		// list holds year, month starting from 1, day, 24-hour hour and minute in that order.
		Calendar mCalendar = Calendar.getInstance();
		List<Integer> list = new ArrayList<>();

		int year = mCalendar.get(Calendar.YEAR);// 获取年份
		int month = mCalendar.get(Calendar.MONTH) + 1;// 获取月份
		int day = mCalendar.get(Calendar.DATE);// 获取日
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);// 小时
		int minute = mCalendar.get(Calendar.MINUTE);// 分
		list.add(year);
		list.add(month);
		list.add(day);
		list.add(hour);
		list.add(minute);

		return list;
	}

	public static long getLongTime(String dateTime) {
		long millisecond = 0;

		if (TextUtils.isEmpty(dateTime)) {
			return 0;
		}

		try {
			Calendar cal = Calendar.getInstance();
			// Parses "yyyy-MM-dd HH:mm" through SDF_2; empty text or a parse failure gives 0.
			cal.setTime(SDF_2.parse(dateTime));
			millisecond = cal.getTimeInMillis();
			L.e("wwz", "时间转化后的毫秒数为：" + millisecond);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return millisecond;
	}

	public static String getCuttentTime() {
		// Reads each field from one snapshot and pads all but the year to two digits, giving the
		// same yyyyMMddHHmmss shape as SDF_6.
		Calendar mCalendar = Calendar.getInstance();
		int year = mCalendar.get(Calendar.YEAR);// 获取年份
		int month = mCalendar.get(Calendar.MONTH) + 1;// 获取月份
		int day = mCalendar.get(Calendar.DATE);// 获取日
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);// 小时
		int minute = mCalendar.get(Calendar.MINUTE);// 分
		int second = mCalendar.get(Calendar.SECOND);// 秒
		StringBuffer sbf = new StringBuffer();
		String mM = "";
		sbf.append(year);

		mM = month < 10 ? "0" + month : month + "";
		sbf.append(mM);

		mM = day < 10 ? "0" + day : day + "";
		sbf.append(mM);

		mM = hour < 10 ? "0" + hour : hour + "";
		sbf.append(mM);

		mM = minute < 10 ? "0" + minute : minute + "";
		sbf.append(mM);

		mM = second < 10 ? "0" + second : second + "";
		sbf.append(mM);

		L.e("wwz", "conversionPushTime -------" + sbf.toString());
		return sbf.toString();
	}

	/**
	 * 方法描述：将“时:分:秒”、“分:秒”或“秒”字符串转为秒数
	 *
	 * @param
	 * @return
	 */
	public static int getMillis(String strTime) {
		if (TextUtils.isEmpty(strTime)) {
			return 0;
		}
		// Returns total seconds: one part is seconds, two are minutes and seconds, and three are
		// hours, minutes and seconds, with the local seconds holding the hour part; "1:02:05"
		// gives 3725. Four or more parts leave every value at 0.
		String[] split = strTime.trim().split(":");
		if (ListUtils.isArrEmpty(split))
			return 0;
		int seconds = 0;
		int second = 0;
		int minute = 0;
		// 秒
		if (split.length <= 1) {
			second = ObjectUtils.convertToInt(split[0], 0);
			// 分
		} else if (split.length > 1 && split.length <= 2) {
			minute = ObjectUtils.convertToInt(split[0], 0);
			second = ObjectUtils.convertToInt(split[1], 0);
			// 时
		} else if (split.length > 2 && split.length <= 3) {
			seconds = ObjectUtils.convertToInt(split[0], 0);
			minute = ObjectUtils.convertToInt(split[1], 0);
			second = ObjectUtils.convertToInt(split[2], 0);
		}
		second = second + minute * 60 + seconds * 60 * 60;
		return second;
	}

	/**
	 * 方法描述：按目标格式取出“时:分:秒”并转为秒数
	 *
	 * @param strTimes
	 * @param sourceFormat
	 * @param targetFormat
	 * @return
	 */
	public static int getSecond(String strTimes, SimpleDateFormat sourceFormat, SimpleDateFormat targetFormat) {
		try {
			Date foreDate = sourceFormat.parse(strTimes);
			String lastTime = targetFormat.format(foreDate);
			L.e("wwz", "getSecond : " + lastTime);
			// The target format must give at least three colon-separated integers; the first is
			// multiplied by 3600, the second by 60 and the third added, so "01:02:05" gives 3725.
			// Any failure returns 0.
			String[] split = lastTime.split(":");
			int hour = Integer.parseInt(split[0]);
			int second = Integer.parseInt(split[1]);
			int minute = Integer.parseInt(split[2]);
			int secondCount = hour * 60 * 60 + second * 60 + minute;
			return secondCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 方法描述：按目标格式取出时间并转为秒数
	 *
	 * @param strTimes
	 * @return
	 */
	public static int getSecond(String strTimes, SimpleDateFormat targetFormat) {
		try {
			// The source pattern is always SDF, and splitTime does the counting, so a two-part
			// target such as "HH:mm" also works.
			Date foreDate = SDF.parse(strTimes);
			String lastTime = targetFormat.format(foreDate);
			L.e("wwz", "getSecond : " + lastTime);
			int secondCount = splitTime(lastTime);
			return secondCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 方法描述：切割时间的秒数方法
	 *
	 * @param lastTime
	 * @return
	 */
	public static int splitTime(String lastTime) {
		if (TextUtils.isEmpty(lastTime))
			return 0;
		// Takes two or three colon-separated integers, treating a missing third part as 0: "01:02"
		// gives 3720 and "01:02:05" gives 3725.
		String[] split = lastTime.split(":");
		int hour = Integer.parseInt(split[0]);
		int minute = Integer.parseInt(split[1]);
		int second = split.length > 2 ? Integer.parseInt(split[2]) : 0;
		int secondCount = hour * 60 * 60 + minute * 60 + second;
		return secondCount;
	}
}
