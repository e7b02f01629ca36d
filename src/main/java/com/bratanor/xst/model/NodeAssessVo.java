/*
 * Holds the list of process comments for a lesson evaluation. Items parsed from the server fill
 * every field. The three-argument constructor builds a comment submitted locally so it can be
 * shown in the list right away.
 */
package com.bratanor.xst.model;

import java.util.List;

/**
 * 评课的过程点评列表 (assess!nodeassessd.action).
 */
public class NodeAssessVo {
    private List<NodeassessBean> nodeassess; // 过程点评列表

    public List<NodeassessBean> getNodeassess() {
        return nodeassess;
    }

    /**
     * 一条过程点评.
     */
    public static class NodeassessBean {
        private int id; // 点评ID
        private String teacherId; // 点评老师的ID
        private String teacherName; // 点评老师的名字
        private String assessTime; // 点评时间 yyyy-MM-dd HH:mm:ss
        private String comtent; // 点评内容

        /**
         * 本地刚提交的点评, 直接加到列表末尾显示.
         */
        public NodeassessBean(String assessTime, String teacherName, String comtent) {
            // Only three fields are set here, so id stays 0 and teacherId stays null. Neither one
            // identifies a comment that was built locally.
            this.assessTime = assessTime;
            this.teacherName = teacherName;
            this.comtent = comtent;
        }

        public int getId() {
            return id;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getAssessTime() {
            return assessTime;
        }

        public String getComtent() {
            return comtent;
        }

        public void setComtent(String comtent) {
            this.comtent = comtent;
        }
    }
}
