/*
 * Lists the classes offered when starting a parent meeting, as pairs of id and display name.
 * Neither type has setters, so both are only read once parsed.
 */
package com.bratanor.xst.model;

import java.util.List;

/**
 * 发起家长会时可以选的班级.
 */
public class ParentMeetingOptionalClazzsVo {
    private List<ClazzListBean> clazzList; // 可选的班级

    public List<ClazzListBean> getClazzList() {
        return clazzList;
    }

    public static class ClazzListBean {
        private int clazzId; // 班级ID
        private String clazzName; // 班级名称

        public int getClazzId() {
            return clazzId;
        }

        public String getClazzName() {
            return clazzName;
        }
    }
}
