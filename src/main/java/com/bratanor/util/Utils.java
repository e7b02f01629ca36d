/*
 * Input checks for account text, which collect forbidden characters and detect whitespace. Also
 * checks whether a named service appears among the running services.
 */
package com.bratanor.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 输入检查等杂项工具
 */
public class Utils {

    /**
     * 账号、密码中不允许出现的字符
     */
    private static final String ILLEGAL_CHARS = "'\"<>\\&%;";

    private Utils() {
    }

    /**
     * 检查文字中的非法字符
     *
     * @return 出现的非法字符（去重，按出现顺序），例如 "a'b<c'" 得到 "'<"；没有非法字符时返回 null
     */
    public static String checkLegal(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder found = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A char is recorded only once because found is searched before appending, e.g. "''"
            // yields "'". found never holds more than the eight forbidden characters.
            if (ILLEGAL_CHARS.indexOf(c) >= 0 && found.indexOf(String.valueOf(c)) < 0) {
                found.append(c);
            }
        }
        // null, not an empty string, signals that the text has no forbidden characters, so callers
        // test for null.
        return found.length() == 0 ? null : found.toString();
    }

    /**
     * 是否包含空白字符（空格、制表符、换行等）
     */
    public static boolean containWhiteSpace(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isWhitespace is false for the non-breaking space U+00A0, so that character
            // is not reported.
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 本应用中指定类名的 Service 是否正在运行
     *
     * @param className Service 的完整类名
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service. On API 26 and later this call returns
        // only the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Null info.service entries are skipped. className must be non-null, since equals is
            // called on it, and matching is by exact class name.
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
