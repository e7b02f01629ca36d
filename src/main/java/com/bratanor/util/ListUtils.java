/*
 * Null-tolerant emptiness checks for collections and arrays, plus a comma join for lists.
 */
package com.bratanor.util;

import java.util.Collection;
import java.util.List;

/**
 * 集合、数组工具类
 */
public class ListUtils {

    /**
     * 默认分隔符
     */
    private static final String DEFAULT_SEPARATOR = ",";

    private ListUtils() {
    }

    /**
     * 集合是否为空（null或没有元素）
     */
    public static boolean isEmpty(Collection<?> list) {
        // null and an empty collection are treated alike, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

    /**
     * 数组是否为空（null或长度为0）
     */
    public static <T> boolean isArrEmpty(T[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * int数组是否为空（null或长度为0）
     */
    public static boolean isIntArrEmpty(int[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * 用逗号连接集合中的元素，例如 [1, 2, 3] 得到 "1,2,3"。null 或空集合得到 ""
     */
    public static String join(List<?> list) {
        if (isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The separator goes before each element except the first, so there is no trailing comma.
        // Null elements print as "null", e.g. [1, null] gives "1,null".
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(DEFAULT_SEPARATOR);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
