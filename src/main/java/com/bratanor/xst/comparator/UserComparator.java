/*
 * Orders users by an uppercase pinyin key. The stored pinyin is used when present; otherwise the
 * key is derived from the display name. The package-level key helpers are shared with the group
 * comparators.
 */
package com.bratanor.xst.comparator;

import com.bratanor.util.CharacterParser;
import com.bratanor.xst.model.UserVo;

import java.util.Comparator;

/**
 * 用户按拼音排序：字母开头的按拼音升序，"#"（非字母开头）排在最后
 * 没有拼音时由显示名转换
 */
public class UserComparator implements Comparator<UserVo> {

    @Override
    public int compare(UserVo o1, UserVo o2) {
        return compareSortKey(sortKey(o1), sortKey(o2));
    }

    private String sortKey(UserVo userVo) {
        String py = userVo.getNamePy();
        if (py == null || py.length() == 0) {
            py = toSortKey(userVo.getDisplayName());
        }
        return py;
    }

    /**
     * 名称转为排序用的拼音：大写，非字母开头的前面加"#"
     */
    static String toSortKey(String name) {
        String py = name == null ? null : CharacterParser.getInstance().getSelling(name);
        if (py == null || py.length() == 0) {
            return "#";
        }
        py = py.toUpperCase();
        char first = py.charAt(0);
        // For example, a converted name "3ban" becomes "#3BAN", and a null or unconvertible name
        // becomes "#".
        return (first >= 'A' && first <= 'Z') ? py : "#" + py;
    }

    /**
     * "#"开头的排在字母开头的后面，其余按字符串比较
     */
    static int compareSortKey(String py1, String py2) {
        boolean other1 = py1.startsWith("#");
        boolean other2 = py2.startsWith("#");
        if (other1 != other2) {
            // Only the "#" prefix is special. Within each class plain string order applies, so
            // "#3BAN" still precedes "#ABC".
            return other1 ? 1 : -1;
        }
        return py1.compareTo(py2);
    }
}
