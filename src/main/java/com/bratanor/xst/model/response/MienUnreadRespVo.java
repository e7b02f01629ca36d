/*
 * Gson target for a list of message entries, each a nested MsgVo filled field by field from its
 * own JSON keys. The outer getter returns null when "list" is absent.
 */
package com.bratanor.xst.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 风采消息 / 未读消息的返回 (activity!getAllMyNews, activity!getUnreadMsg).
 */
public class MienUnreadRespVo {
    @SerializedName("list")
    private List<MsgVo> mList;

    public List<MsgVo> getList() {
        return mList;
    }

    /**
     * 一条风采消息: 谁对哪条风采做了什么.
     */
    public static class MsgVo {
        @SerializedName("activityId")
        private String mActivityId;
        @SerializedName("userName")
        private String mUserName;
        @SerializedName("headUrl")
        private String mHeadUrl;
        /**
         * mRoleId is an int, so a missing key gives 0 rather than null.
         */
        @SerializedName("roleId")
        private int mRoleId;
        @SerializedName("content")
        private String mContent;
        /**
         * createTime is kept as the raw string from the response; nothing here parses it.
         */
        @SerializedName("createTime")
        private String mCreateTime;
        @SerializedName("previewUrl")
        private String mPreviewUrl;

        public String getActivityId() {
            return mActivityId;
        }

        public String getUserName() {
            return mUserName;
        }

        public String getHeadUrl() {
            return mHeadUrl;
        }

        public int getRoleId() {
            return mRoleId;
        }

        public String getContent() {
            return mContent;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public String getPreviewUrl() {
            return mPreviewUrl;
        }
    }
}
