/*
 * Formats the current moment as a fourteen-digit yyyyMMddHHmmss string in the default time zone,
 * with a new formatter per call.
 */
package com.drarano.sdk.uploadlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 获取令牌时使用的创建时间，当前时间，格式 yyyyMMddHHmmss
     */
    public static String getCreateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
