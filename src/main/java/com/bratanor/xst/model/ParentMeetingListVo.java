/*
 * Holds the parent meeting list response together with the server clock string. Each meeting keeps
 * its status as a code and its answer count as text. getAnswerIntCount turns that text into a
 * number and returns 0 on bad input, and setAnswerCount writes a number back as text.
 */
package com.bratanor.xst.model;

import java.util.List;

/**
 * 家长会列表的返回.
 */
public class ParentMeetingListVo {
    private String serviceTime; // 服务器时间 yyyy-MM-dd HH:mm:ss
    private List<ParentsMeetListBean> parentsMeetList; // 家长会列表

    public String getServiceTime() {
        return serviceTime;
    }

    public List<ParentsMeetListBean> getParentsMeetList() {
        return parentsMeetList;
    }

    /**
     * 一个家长会.
     */
    public static class ParentsMeetListBean {
        private int id; // 家长会ID
        private int clazzId; // 班级ID
        private String clazzName; // 班级名称
        /**
         * This is epoch milliseconds as a long, while serviceTime is formatted text, so one must
         * be converted before the two can be compared.
         */
        private long startTime; // 开始时间(毫秒)
        private long endTime; // 结束时间(毫秒)
        private int status; // 1:进行中 2:未开始 3:已结束
        private boolean isMySelfPublish; // 是否是自己发起的
        private String answerCount; // 待回答的问题数 / 新回答数

        public int getId() {
            return id;
        }

        public int getClazzId() {
            return clazzId;
        }

        public String getClazzName() {
            return clazzName;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
        }

        public boolean getIsMySelfPublish() {
            return isMySelfPublish;
        }

        public String getAnswerCount() {
            return answerCount;
        }

        /**
         * It takes an int but stores its decimal text: setAnswerCount(3) makes getAnswerCount
         * return "3" and getAnswerIntCount return 3.
         */
        public void setAnswerCount(int answerCount) {
            this.answerCount = String.valueOf(answerCount);
        }

        /**
         * 数量的数值, 没有或不是数字时为 0.
         */
        public int getAnswerIntCount() {
            if (answerCount == null) {
                return 0;
            }
            try {
                // trim lets padded text parse, so " 5 " gives 5. Text such as "5+" or "abc" throws
                // and falls through to 0.
                return Integer.parseInt(answerCount.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
