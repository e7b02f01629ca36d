/*
 * Static text helpers: a full-match phone-number check, a millisecond-to-clock formatter, an
 * InputFilter that keeps an amount field in valid shape while typing, and a routine that colours,
 * styles and resizes chosen substrings of a TextView's text, searching for them in order.
 */
package com.bratanor.ygbase.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * 手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 金额：整数部分任意位，小数最多两位
     */
    private static final Pattern AMOUNT = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

    private StringUtils() {
    }

    /**
     * 是否是手机号
     */
    public static boolean isPhoneNO(String mobile) {
        // Null or empty input is rejected before matching, and the whole string must match, so
        // spaces, a leading plus or a country code make it fail.
        return !TextUtils.isEmpty(mobile) && PHONE.matcher(mobile).matches();
    }

    /**
     * 毫秒转成播放时间，例如 65000 得到 "01:05"，3725000 得到 "1:02:05"
     */
    public static String stringForTime(long timeMs) {
        // Negative input is clamped, so it prints 00:00; parts below a second are dropped, e.g.
        // 999 also gives 00:00.
        if (timeMs < 0) {
            timeMs = 0;
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * 金额输入限制：只能输入数字和一个小数点，小数最多两位
     */
    public static InputFilter getLimitFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit: dest before the replaced range,
                // then the new source, then dest after the range. E.g. dest "12.3" with "4" typed
                // at the end gives "12.34" and is kept, while another "5" would give "12.345" and
                // is dropped. The pattern also accepts an empty field and a lone ".", so those
                // states are allowed while typing.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (AMOUNT.matcher(result).matches()) {
                    // 接受输入
                    return null;
                }
                // 删除时不拦截，其他不合规的输入丢弃
                return start == end ? null : "";
            }
        };
    }

    /**
     * 设置 TextView 的文字，并把其中的指定片段设置成给定的字体风格、颜色和大小。
     * 各片段按顺序查找：每个片段从上一个片段之后开始找第一次出现的位置，找不到的片段忽略
     *
     * @param textView 目标控件
     * @param style    字体风格（只取其 style 值）
     * @param text     完整文字
     * @param color    片段的颜色
     * @param size     片段的字号（px），0 表示不改变字号
     * @param parts    要突出显示的片段
     */
    public static void StringInterceptionChange(TextView textView, StyleSpan style, String text, int color, int size, String... parts) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        int from = 0;
        if (parts != null) {
            for (String part : parts) {
                if (TextUtils.isEmpty(part)) {
                    continue;
                }
                // The search starts after the previous match, so repeated parts hit successive
                // occurrences: text "ab ab" with parts "ab", "ab" marks 0–2 and then 3–5. A part
                // that is not found leaves the search point where it was.
                int start = text.indexOf(part, from);
                if (start < 0) {
                    continue;
                }
                int end = start + part.length();
                if (style != null) {
                    // A fresh span object is created for each range because one span instance can
                    // be attached to a Spannable only once; setting it again would move it.
                    spannable.setSpan(new StyleSpan(style.getStyle()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A size of 0 or below leaves the font size unchanged.
                if (size > 0) {
                    spannable.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                from = end;
            }
        }
        textView.setText(spannable);
    }
}
