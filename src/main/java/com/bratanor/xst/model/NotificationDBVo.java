/*
 * Maps one pushed message's JSON to a flat object through Gson @SerializedName, so the JSON keys
 * can differ from the m-prefixed field names. The class is a union of every module's payload: a
 * given message fills only the fields its type uses and leaves the rest null or 0. It has no
 * setters, so its values come from deserialization and are only read afterwards.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 推送来的一条消息, 按模块保存在本地数据库 (消息中心).
 * 键名就是推送消息 JSON 的键, 数据库里也保存整条 JSON.
 */
public class NotificationDBVo {
    /**
     * The string in the annotation, not the field name, must match the JSON key. A field can be
     * renamed freely, but changing the string stops that value parsing from new messages and from
     * the JSON already stored.
     */
    @SerializedName("id")
    private int mId; // 消息ID
    /**
     * The module id groups messages in the message center; a message without this key parses to 0.
     */
    @SerializedName("moduleId")
    private int mModuleId; // 模块ID
    /**
     * The type is kept as text, so it must be compared with string equality, for example
     * "1001".equals(getType()), not as an int.
     */
    @SerializedName("type")
    private String mType; // 消息类型, 如 "1001"
    @SerializedName("title")
    private String mTitle; // 标题
    @SerializedName("pushTime")
    private String mPushTime; // 推送时间
    @SerializedName("createTime")
    private String mCreateTime; // 创建时间
    /**
     * When the key is missing this parses to 0, not 1, so a check for 1 alone does not cover
     * messages that lack contentType.
     */
    @SerializedName("contentType")
    private int mContentType; // 内容类型, 1:没有详情
    @SerializedName("contentId")
    private String mContentId; // 详情的ID
    @SerializedName("contentUrl")
    private String mContentUrl; // 详情的地址
    @SerializedName("systemContent")
    private String mSystemContent; // 系统通知内容
    @SerializedName("pushContent")
    private String mPushContent; // 推送内容
    @SerializedName("content")
    private String mContent; // 内容
    @SerializedName("startTime")
    private String mStartTime; // 活动开始时间
    @SerializedName("activityName")
    private String mActivityName; // 活动名称
    @SerializedName("reason")
    private String mReason; // 原因
    @SerializedName("question")
    private String mQuestion; // 问题
    @SerializedName("answer")
    private String mAnswer; // 回复
    /**
     * The amount is plain unparsed text and carries no unit of its own.
     */
    @SerializedName("lessonPrice")
    private String mLessonPrice; // 金额 / 学豆
    @SerializedName("subjectName")
    private String mSubjectName; // 科目
    @SerializedName("liveTime")
    private String mLiveTime; // 直播时间
    @SerializedName("liveTitle")
    private String mLiveTitle; // 活动标题
    @SerializedName("lessonTime")
    private String mLessonTime; // 授课时间
    @SerializedName("className")
    private String mClassName; // 班级
    @SerializedName("lessonName")
    private String mLessonName; // 微课名称
    @SerializedName("learnBeanNum")
    private String mLearnBeanNum; // 退回学豆
    @SerializedName("lessonAuthor")
    private String mLessonAuthor; // 作者
    @SerializedName("lessonLength")
    private String mLessonLength; // 时长
    @SerializedName("meetTime")
    private String mMeetTime; // 家长会时间
    @SerializedName("teacherName")
    private String mTeacherName; // 老师
    @SerializedName("lessonAddress")
    private String mLessonAddress; // 授课地点
    @SerializedName("userName")
    private String mUserName; // 提问用户

    /**
     * Gson calls this no-arg constructor before filling the fields, so any key absent from the
     * JSON leaves its field at 0 for int or null for String.
     */
    public NotificationDBVo() {
    }

    public int getId() {
        return mId;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPushTime() {
        return mPushTime;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public int getContentType() {
        return mContentType;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public String getSystemContent() {
        return mSystemContent;
    }

    public String getPushContent() {
        return mPushContent;
    }

    public String getContent() {
        return mContent;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public String getReason() {
        return mReason;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public String getLessonPrice() {
        return mLessonPrice;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public String getLiveTime() {
        return mLiveTime;
    }

    public String getLiveTitle() {
        return mLiveTitle;
    }

    public String getLessonTime() {
        return mLessonTime;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getLessonName() {
        return mLessonName;
    }

    public String getLearnBeanNum() {
        return mLearnBeanNum;
    }

    public String getLessonAuthor() {
        return mLessonAuthor;
    }

    public String getLessonLength() {
        return mLessonLength;
    }

    public String getMeetTime() {
        return mMeetTime;
    }

    public String getTeacherName() {
        return mTeacherName;
    }

    public String getLessonAddress() {
        return mLessonAddress;
    }

    public String getUserName() {
        return mUserName;
    }
}
