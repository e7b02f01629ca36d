/*
 * Orders members by affiliation value ascending, then by the sort key of their display names.
 * Affiliation 1 precedes 3 whatever the names, and among equals "LI" precedes "#5".
 */
package com.bratanor.xst.comparator;

import com.bratanor.xst.model.GroupMemberInfo;

import java.util.Comparator;

/**
 * 群成员排序：群主(1)、管理员(2)、普通成员(3)依次排列，同级按显示名拼音，非字母开头的排在最后
 */
public class GroupMemberComparator implements Comparator<GroupMemberInfo> {

    @Override
    public int compare(GroupMemberInfo o1, GroupMemberInfo o2) {
        int result = Integer.compare(o1.getAffiliation(), o2.getAffiliation());
        if (result != 0) {
            return result;
        }
        return UserComparator.compareSortKey(UserComparator.toSortKey(o1.getMemberDisplayName()),
                UserComparator.toSortKey(o2.getMemberDisplayName()));
    }
}
