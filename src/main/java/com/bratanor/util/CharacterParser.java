/*
 * Turns Chinese text into lowercase pinyin without tones, for sorting. It uses an ICU
 * Transliterator that is built lazily and held by a single, lazily created instance. Both creation
 * steps are synchronized, so concurrent first calls share one object.
 */
package com.bratanor.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音，用于联系人按拼音排序。借助系统 ICU 的 Han-Latin 转换
 */
public class CharacterParser {

    private static CharacterParser sInstance;

    private Transliterator mTransliterator;

    private CharacterParser() {
    }

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    private synchronized Transliterator getTransliterator() {
        if (mTransliterator == null) {
            // 汉字转拉丁字母，去掉声调，转小写
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return mTransliterator;
    }

    /**
     * 把一段文字中的汉字转成不带声调的小写拼音并去掉空格，其他字符原样保留。
     * 例如 "张三" 得到 "zhangsan"，"Tom王" 得到 "tomwang"。null 返回 ""
     */
    public String getSelling(String chs) {
        if (chs == null || chs.length() == 0) {
            return "";
        }
        String result;
        try {
            result = getTransliterator().transliterate(chs);
        } catch (RuntimeException e) {
            L.e("CharacterParser", "getSelling", e);
            result = chs.toLowerCase();
        }
        // The syllables come out separated by spaces; removing them turns "zhang san" into
        // "zhangsan".
        return result.replace(" ", "");
    }
}
