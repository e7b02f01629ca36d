/*
 * Replaces emoticon codes in text with inline images, taken from the application's face map of
 * code strings to drawable resource ids. parseEmotion sorts the codes longest first, then scans
 * every occurrence of each code. Where none of an occurrence's characters is already covered, it
 * sets an ImageSpan over it and marks those characters in a used array. isUsed checks that array,
 * so overlapping codes never stack spans.
 */
package com.bratanor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bratanor.xst.application.EduSunApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 表情解析：把文字中的表情代码替换成表情图片
 */
public class EmotionUtil {

    private EmotionUtil() {
    }

    /**
     * 把 source 中出现的表情代码（应用表情表 getFaceMap 的 key）显示成对应图片，图片大小与 textView 的字号一致。
     * 较长的代码优先匹配，已匹配的文字不会再被其他代码匹配
     *
     * @return 带图片的文字；source 为 null 时返回空文字
     */
    public static SpannableString parseEmotion(Context context, TextView textView, String source) {
        if (source == null) {
            source = "";
        }
        SpannableString spannable = new SpannableString(source);
        Map<String, Integer> faceMap = EduSunApp.getInstance().getFaceMap();
        if (faceMap == null || faceMap.isEmpty() || source.length() == 0) {
            return spannable;
        }
        List<String> keys = new ArrayList<>(faceMap.keySet());
        // Longest first, so a code like "abc" claims its characters before a shorter code "ab" at
        // the same place can.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        // Image side is 1.2 times the text size in pixels, e.g. 40px text gives 48px images.
        int size = (int) (textView.getTextSize() * 1.2f);
        // One flag per character of source, set once a span covers that character.
        boolean[] used = new boolean[source.length()];
        for (String key : keys) {
            if (key == null || key.length() == 0) {
                continue;
            }
            Integer resId = faceMap.get(key);
            if (resId == null) {
                continue;
            }
            int start = source.indexOf(key);
            while (start >= 0) {
                int end = start + key.length();
                // The default step of one lets the scan find overlapping occurrences after one
                // that was blocked; after a span is set, the scan jumps past it instead.
                int next = start + 1;
                if (!isUsed(used, start, end)) {
                    Drawable drawable = ContextCompat.getDrawable(context, resId);
                    // A null drawable leaves the text unmarked, so shorter codes may still match
                    // there.
                    if (drawable != null) {
                        drawable.setBounds(0, 0, size, size);
                        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        for (int i = start; i < end; i++) {
                            used[i] = true;
                        }
                        next = end;
                    }
                }
                start = source.indexOf(key, next);
            }
        }
        return spannable;
    }

    /**
     * True if any character in the half-open range [start, end) is already covered.
     */
    private static boolean isUsed(boolean[] used, int start, int end) {
        for (int i = start; i < end; i++) {
            if (used[i]) {
                return true;
            }
        }
        return false;
    }
}
