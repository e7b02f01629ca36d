/*
 * Holds the sign-in state of a parent meeting: the user's own status, both head counts, and the
 * lists of parents who have and have not signed in. Status codes are ints that the getters return
 * as booleans, with 1 meaning true. Each entry has two local fields that control a header row
 * showing a count.
 */
package com.bratanor.xst.model;

import java.util.List;

/**
 * 家长会的签到列表.
 */
public class ParentsSignInVo {
    private int signStatus; // 自己的签到状态 1:已签到
    private int signInCount; // 已签到人数
    private int noSignCount; // 未签到人数
    private List<SignInListBean> signInArrayList; // 已签到的家长
    private List<SignInListBean> noSignArrayList; // 未签到的家长

    public int getSignInCount() {
        return signInCount;
    }

    public int getNoSignCount() {
        return noSignCount;
    }

    public List<SignInListBean> getSignInArrayList() {
        return signInArrayList;
    }

    public List<SignInListBean> getNoSignArrayList() {
        return noSignArrayList;
    }

    /**
     * The setter takes the raw int code while the getter returns a boolean: setSignStatus(1) makes
     * getSignStatus() true, and any other value makes it false.
     */
    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    /**
     * 自己是否已签到.
     */
    public boolean getSignStatus() {
        return signStatus == 1;
    }

    /**
     * 一个家长的签到.
     */
    public static class SignInListBean {
        private String signUserName; // 家长名字
        private int signStatus; // 1:已签到
        private long signTime; // 签到时间(毫秒)
        /**
         * This key is not in the server JSON, so it stays 0 after parsing until the setter is
         * called.
         */
        private int signOrUnSignNum; // 分组头显示的人数, 本地使用
        private boolean showSignNum; // 是否显示分组头, 本地使用

        public String getSignUserName() {
            return signUserName;
        }

        public boolean getSignStatus() {
            return signStatus == 1;
        }

        public long getSignTime() {
            return signTime;
        }

        public int getSignOrUnSignNum() {
            return signOrUnSignNum;
        }

        public void setSignOrUnSignNum(int signOrUnSignNum) {
            this.signOrUnSignNum = signOrUnSignNum;
        }

        public boolean isShowSignNum() {
            return showSignNum;
        }

        public void setShowSignNum(boolean showSignNum) {
            this.showSignNum = showSignNum;
        }
    }
}
