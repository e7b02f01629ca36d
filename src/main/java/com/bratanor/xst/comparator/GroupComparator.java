/*
 * Orders groups by the sort keys of their names, using UserComparator's rules, so letter-initial
 * names come first and a null name goes last.
 */
package com.bratanor.xst.comparator;

import com.bratanor.xst.model.GroupInfo;

import java.util.Comparator;

/**
 * 群按群名拼音排序，非字母开头的排在最后
 */
public class GroupComparator implements Comparator<GroupInfo> {

    @Override
    public int compare(GroupInfo o1, GroupInfo o2) {
        return UserComparator.compareSortKey(UserComparator.toSortKey(o1.getName()),
                UserComparator.toSortKey(o2.getName()));
    }
}
