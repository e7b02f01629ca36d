/*
 * Sorts reminders by their time strings in ascending order.
 */
package com.bratanor.xst.comparator;

import com.bratanor.xst.model.RemindVo;

import java.util.Comparator;

/**
 * 预约提醒按时间先后排序（时间格式 yyyy-MM-dd HH:mm:ss，可直接按字符串比较），无时间的排在最后
 */
public class RemindComparator implements Comparator<RemindVo> {

    @Override
    public int compare(RemindVo o1, RemindVo o2) {
        String t1 = o1.getTime();
        String t2 = o2.getTime();
        if (t1 == null || t2 == null) {
            // A null time sorts after any non-null time, and two nulls compare equal.
            return t1 == null ? (t2 == null ? 0 : 1) : -1;
        }
        return t1.compareTo(t2);
    }
}
