/*
 * Converts loosely typed values to int or long with a fallback default. It also round-trips
 * Serializable objects through Java serialization and Base64 text so they can be stored as
 * strings. convertToInt and convertToDouble both funnel into convertTolong. saveObject and
 * loadObject are inverses that use the same NO_WRAP flag.
 */
package com.bratanor.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象转换工具类
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * 转成 int。null、空串或无法解析时返回 defaultValue；"12.7" 这样的小数取整数部分 12
     */
    public static int convertToInt(Object value, int defaultValue) {
        // The narrowing cast keeps only the low 32 bits, so a long outside int range wraps, e.g.
        // 4294967297 becomes 1.
        return (int) convertTolong(value, defaultValue);
    }

    /**
     * 转成 long。null、空串或无法解析时返回 defaultValue
     */
    public static long convertTolong(Object value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            // Number values go straight through longValue, which truncates any fraction, e.g. 12.7
            // gives 12 and -12.7 gives -12.
            return ((Number) value).longValue();
        }
        String s = value.toString().trim();
        if (s.length() == 0) {
            return defaultValue;
        }
        try {
            // Integer text, already trimmed, parses here. Text like "12.5" or "1e3" fails and
            // falls through to Double parsing, giving 12 and 1000.
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                // Double.valueOf also accepts "NaN" and "Infinity", and longValue maps those to 0
                // and Long.MAX_VALUE.
                return Double.valueOf(s).longValue();
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    /**
     * 把金额一类的数值（可能是 "12.5" 这样的小数文字）转成整数，取整数部分。null、空串或无法解析时返回 defaultValue。
     * 调用处把结果当作整数使用（例如学豆数相减得到 int），所以返回 int
     */
    public static int convertToDouble(Object value, int defaultValue) {
        return convertToInt(value, defaultValue);
    }

    /**
     * 把可序列化的对象转成 Base64 字符串。对象不能序列化时返回 null
     */
    public static String saveObject(Object object) {
        if (object == null) {
            return null;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // flush pushes the stream's buffered serialized bytes into bos before toByteArray
            // reads them.
            oos.writeObject(object);
            oos.flush();
            // NO_WRAP keeps the encoded text on one line with no line breaks.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            L.e("ObjectUtils", "saveObject", e);
            return null;
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * saveObject 的逆操作。字符串为空或无法还原时返回 null
     */
    public static Object loadObject(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            // Must use the same NO_WRAP flag as saveObject. Malformed Base64 throws
            // IllegalArgumentException, which is caught below and returned as null.
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // The caller must cast the result. A class that cannot be found or no longer matches
            // the saved data also ends in the catch and returns null.
            return ois.readObject();
        } catch (Exception e) {
            L.e("ObjectUtils", "loadObject", e);
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
