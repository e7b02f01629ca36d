/*
 * Blank check that treats null and whitespace-only text alike, for any CharSequence.
 */
package com.bratanor.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * 字符串是否为空：null、"" 或者只有空白字符都算空
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }
}
