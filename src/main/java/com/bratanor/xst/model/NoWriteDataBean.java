/*
 * Records the result of a pre-submit check by position only: each group keeps its index in the
 * ExpandableListView and the indexes of its unscored children, so a caller finds those rows by
 * position and not by item id.
 */
package com.bratanor.xst.model;

import java.util.List;

/**
 * 评课提交前的校验结果: 哪些评课项目里还有没打分的细项.
 */
public class NoWriteDataBean {
    private List<GroupBean> group; // 有未打分细项的评课项目

    public void setGroup(List<GroupBean> group) {
        this.group = group;
    }

    /**
     * 一个评课项目 (ExpandableListView 的一组).
     */
    public static class GroupBean {
        private int groupPosition; // 组的位置
        private List<ChildBean> child; // 组里没打分的细项

        public int getGroupPosition() {
            return groupPosition;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * 一个没打分的细项.
         */
        public static class ChildBean {
            /**
             * This is an index within the group's child list, not an item id, and it cannot change
             * after construction because there is no setter.
             */
            private int childPosition; // 细项在组里的位置

            public ChildBean(int childPosition) {
                this.childPosition = childPosition;
            }
        }
    }
}
