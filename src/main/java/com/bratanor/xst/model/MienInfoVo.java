/*
 * Describes one item of type live, video or picture. It is filled by Gson from JSON, or built
 * locally by one of three constructors for a live stream that was just created. Getters return the
 * stored fields as they are, and setters let callers update the id, url, duration, publisher
 * details, counts and the like and collect flags in place. The object is Parcelable: writeToParcel
 * and the Parcel constructor walk all 28 fields in the same order, so any new field must be added
 * to both at the same position.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 风采（直播、视频、图片）信息.
 */
public class MienInfoVo implements Parcelable {
    /**
     * The JSON key is activityId even though the field and getter are called id; search for
     * activityId when tracing server data.
     */
    @SerializedName("activityId")
    private String mId;
    @SerializedName("type")
    private int mType;    // 1：直播，2、3：视频，4：图片
    @SerializedName("source")
    private int mSource;    // 直播来源 1：手机，2：班级摄像头，3：第三方设备
    @SerializedName("title")
    private String mTitle;
    @SerializedName("content")
    private String mContent;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("previewUrl")
    private String mPreviewUrl;
    /**
     * Null when the key is missing; writeStringList and createStringArrayList keep that null
     * across a Parcel.
     */
    @SerializedName("picList")
    private List<String> mPicList;
    @SerializedName("createTime")
    private String mCreateTime;
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("duration")
    private String mDuration;
    @SerializedName("publisherId")
    private String mPublisherId;
    @SerializedName("publisherName")
    private String mPublisherName;
    @SerializedName("publisherHead")
    private String mPublisherHead;
    @SerializedName("publisherRoleId")
    private int mPublisherRoleId;
    @SerializedName("clsId")
    private String mClsId;    // 直播的班级
    @SerializedName("clsName")
    private String mClsName;
    @SerializedName("commentNum")
    private int mCommentNum;
    @SerializedName("likeNum")
    private int mLikeNum;
    @SerializedName("collectorNum")
    private int mCollectorNum;
    /**
     * Gson reads JSON booleans into these three flags, and the Parcel stores each one as a single
     * byte, 1 or 0.
     */
    @SerializedName("isLike")
    private boolean mLike;
    @SerializedName("isCollect")
    private boolean mCollect;
    @SerializedName("isAdvisor")
    private boolean mAdvisor;    // 当前用户是否是班主任（可删除）
    @SerializedName("bacStatus")
    private int mBacStatus;    // 视频审核 0：审核中，1：通过，2：未通过
    @SerializedName("status")
    private int mStatus;    // 0：正常，其他看msg
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("liveList")
    private List<LiveVo> mLiveList;
    /**
     * Public, unlike the other fields, so callers can set it directly; it is still parcelled last.
     */
    @SerializedName("tagList")
    public List<MienCategoryTagVo> mTagList;

    /**
     * Leaves every field at its default, ready for Gson or for a caller to fill in with the
     * setters.
     */
    public MienInfoVo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getType() {
        return mType;
    }

    public int getSource() {
        return mSource;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    public List<String> getPicList() {
        return mPicList;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }

    public String getPublisherId() {
        return mPublisherId;
    }

    public void setPublisherId(String publisherId) {
        this.mPublisherId = publisherId;
    }

    public String getPublisherName() {
        return mPublisherName;
    }

    public void setPublisherName(String publisherName) {
        this.mPublisherName = publisherName;
    }

    public String getPublisherHead() {
        return mPublisherHead;
    }

    public int getPublisherRoleId() {
        return mPublisherRoleId;
    }

    public String getClsName() {
        return mClsName;
    }

    public int getCommentNum() {
        return mCommentNum;
    }

    /**
     * Overwrites the count with the value passed; the caller computes the new value, for example 4
     * after one comment is added to 3.
     */
    public void setCommentNum(int commentNum) {
        this.mCommentNum = commentNum;
    }

    public int getLikeNum() {
        return mLikeNum;
    }

    public void setLikeNum(int likeNum) {
        this.mLikeNum = likeNum;
    }

    public int getCollectorNum() {
        return mCollectorNum;
    }

    public void setCollectorNum(int collectorNum) {
        this.mCollectorNum = collectorNum;
    }

    public boolean isLike() {
        return mLike;
    }

    /**
     * Only changes the local flag; the matching likeNum has to be adjusted separately with
     * setLikeNum.
     */
    public void setLike(boolean like) {
        this.mLike = like;
    }

    public boolean isCollect() {
        return mCollect;
    }

    /**
     * Like setLike, this leaves collectorNum untouched; update it with setCollectorNum.
     */
    public void setCollect(boolean collect) {
        this.mCollect = collect;
    }

    public boolean isAdvisor() {
        return mAdvisor;
    }

    public int getBacStatus() {
        return mBacStatus;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getMsg() {
        return mMsg;
    }

    public List<LiveVo> getLiveList() {
        return mLiveList;
    }

    /**
     * 刚创建的手机直播
     */
    public MienInfoVo(String title) {
        // Type 1 with source 1. The id, url and class fields stay null and all counts start at 0;
        // the id stays null until setId is called.
        this.mType = 1;
        this.mSource = 1;
        this.mTitle = title;
    }

    /**
     * 刚创建的第三方设备直播
     */
    public MienInfoVo(String id, String title, String url) {
        // Type 1 with source 3. The url is stored as given, and the class fields and live list
        // stay null.
        this.mId = id;
        this.mType = 1;
        this.mSource = 3;
        this.mTitle = title;
        this.mUrl = url;
    }

    /**
     * 刚创建的班级摄像头直播
     */
    public MienInfoVo(String id, String title, String clsId, String clsName, List<LiveVo> liveList) {
        // Type 1 with source 2. The live list is stored by reference, so later edits to the passed
        // list show up here.
        this.mId = id;
        this.mType = 1;
        this.mSource = 2;
        this.mTitle = title;
        this.mClsId = clsId;
        this.mClsName = clsName;
        this.mLiveList = liveList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, with mId first and mTagList last. Reordering or inserting
        // a field without mirroring the change in the Parcel constructor makes every later read
        // pick up the wrong data.
        dest.writeString(this.mId);
        dest.writeInt(this.mType);
        dest.writeInt(this.mSource);
        dest.writeString(this.mTitle);
        dest.writeString(this.mContent);
        dest.writeString(this.mUrl);
        dest.writeString(this.mPreviewUrl);
        dest.writeStringList(this.mPicList);
        dest.writeString(this.mCreateTime);
        dest.writeString(this.mStartTime);
        dest.writeString(this.mDuration);
        dest.writeString(this.mPublisherId);
        dest.writeString(this.mPublisherName);
        dest.writeString(this.mPublisherHead);
        dest.writeInt(this.mPublisherRoleId);
        dest.writeString(this.mClsId);
        dest.writeString(this.mClsName);
        dest.writeInt(this.mCommentNum);
        dest.writeInt(this.mLikeNum);
        dest.writeInt(this.mCollectorNum);
        // Booleans go out as one byte each: 1 for true and 0 for false.
        dest.writeByte(this.mLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCollect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mAdvisor ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mBacStatus);
        dest.writeInt(this.mStatus);
        dest.writeString(this.mMsg);
        // writeTypedList writes each element through its own writeToParcel; a null list is written
        // as a null marker.
        dest.writeTypedList(this.mLiveList);
        dest.writeTypedList(this.mTagList);
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order and with the same types. A
     * mismatch, such as readInt where a string was written, corrupts every field that follows.
     */
    protected MienInfoVo(Parcel in) {
        this.mId = in.readString();
        this.mType = in.readInt();
        this.mSource = in.readInt();
        this.mTitle = in.readString();
        this.mContent = in.readString();
        this.mUrl = in.readString();
        this.mPreviewUrl = in.readString();
        this.mPicList = in.createStringArrayList();
        this.mCreateTime = in.readString();
        this.mStartTime = in.readString();
        this.mDuration = in.readString();
        this.mPublisherId = in.readString();
        this.mPublisherName = in.readString();
        this.mPublisherHead = in.readString();
        this.mPublisherRoleId = in.readInt();
        this.mClsId = in.readString();
        this.mClsName = in.readString();
        this.mCommentNum = in.readInt();
        this.mLikeNum = in.readInt();
        this.mCollectorNum = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.mLike = in.readByte() != 0;
        this.mCollect = in.readByte() != 0;
        this.mAdvisor = in.readByte() != 0;
        this.mBacStatus = in.readInt();
        this.mStatus = in.readInt();
        this.mMsg = in.readString();
        // The two CREATORs rebuild the nested lists; a list written as null comes back null rather
        // than empty.
        this.mLiveList = in.createTypedArrayList(LiveVo.CREATOR);
        this.mTagList = in.createTypedArrayList(MienCategoryTagVo.CREATOR);
    }

    /**
     * Lets Android recreate MienInfoVo objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<MienInfoVo> CREATOR = new Creator<MienInfoVo>() {
        @Override
        public MienInfoVo createFromParcel(Parcel source) {
            return new MienInfoVo(source);
        }

        @Override
        public MienInfoVo[] newArray(int size) {
            return new MienInfoVo[size];
        }
    };
}
