/*
 * Formats the present moment as date or time text in the default locale. A new SimpleDateFormat is
 * built for each call, so no formatter is shared between threads.
 */
package com.bratanor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期、时间
 */
public class CurrentDate {

    private CurrentDate() {
    }

    /**
     * 当前日期，格式 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 当前时间，格式 HH:mm:ss
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
