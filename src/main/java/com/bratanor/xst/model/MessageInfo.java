/*
 * Mutable record of one chat message in the local store, with a plain getter and setter for each
 * field. Several int fields hold codes listed beside them. On a new instance those ints are 0,
 * which reads as a text message, sent successfully, sent by me, with zero progress.
 */
package com.bratanor.xst.model;

/**
 * 一条聊天记录（本地库）.
 */
public class MessageInfo {
    private String mMsgId;
    private String mUserId;
    private String mGroupId;
    /**
     * Check getMediaType before displaying: for a file message this holds JSON, not text to show.
     */
    private String mContent;    // 文字，或文件信息的JSON
    private int mMediaType;    // 0：文字，1：图片，2：语音，3：位置，4：文件，6：视频
    /**
     * Set to 2 while a send or download is running, then to 0 or 1 when it finishes.
     */
    private int mSendSuccess;    // 0：成功，1：失败，2：发送（下载）中
    private int mDirectiom;    // 0：我发出的，1：收到的
    /**
     * Progress value updated during file or video download, separate from mSendSuccess.
     */
    private int mTimeSpan;    // 文件、视频的下载进度
    private boolean mUnread;
    /**
     * Preformatted display text, stored as a string rather than a timestamp.
     */
    private String mTimeTag;    // 显示的时间

    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        this.mMsgId = msgId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int mediaType) {
        this.mMediaType = mediaType;
    }

    public int getSendSuccess() {
        return mSendSuccess;
    }

    public void setSendSuccess(int sendSuccess) {
        this.mSendSuccess = sendSuccess;
    }

    public int getDirectiom() {
        return mDirectiom;
    }

    public void setDirectiom(int directiom) {
        this.mDirectiom = directiom;
    }

    public int getTimeSpan() {
        return mTimeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.mTimeSpan = timeSpan;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        this.mUnread = unread;
    }

    public String getTimeTag() {
        return mTimeTag;
    }

    public void setTimeTag(String timeTag) {
        this.mTimeTag = timeTag;
    }
}
