/*
 * Holds a user's space profile read from JSON through SerializedName keys and passes it between
 * components as a Parcelable. Besides identity, school and subject, it carries points as a String
 * and like and collect counts as ints. Only the user ID can be changed later, through setUserId.
 * writeToParcel and the Parcel constructor handle the nine fields in one shared order.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 微小空间的用户信息, 也用于点赞 / 收藏的人.
 */
public class UserInfoVo implements Parcelable {
    @SerializedName("userId")
    private String mUserId; // 用户ID
    @SerializedName("userName")
    private String mUserName; // 名字
    @SerializedName("headUrl")
    private String mHeadUrl; // 头像
    @SerializedName("roleId")
    private int mRoleId; // 角色ID
    @SerializedName("schName")
    private String mSchName; // 学校
    @SerializedName("subjectName")
    private String mSubjectName; // 科目
    /**
     * Points are kept as a String exactly as received, so a caller must parse them before doing
     * any arithmetic.
     */
    @SerializedName("integral")
    private String mIntegral; // 积分
    /**
     * Both counts are primitive ints, so they are 0 when the key is missing from the JSON.
     */
    @SerializedName("likeNum")
    private int mLikeNum; // 点赞数
    @SerializedName("collectNum")
    private int mCollectNum; // 收藏数

    public UserInfoVo() {
    }

    public String getUserId() {
        return mUserId;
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

    public String getSchName() {
        return mSchName;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public String getIntegral() {
        return mIntegral;
    }

    public int getLikeNum() {
        return mLikeNum;
    }

    public int getCollectNum() {
        return mCollectNum;
    }

    /**
     * This is the only setter. Every other field keeps the value it was parsed or unparcelled
     * with.
     */
    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is String, String, String, int, String, String, String, int, int. The Parcel
     * constructor reads in the same order, so any new field must go at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeString(this.mUserName);
        dest.writeString(this.mHeadUrl);
        dest.writeInt(this.mRoleId);
        dest.writeString(this.mSchName);
        dest.writeString(this.mSubjectName);
        dest.writeString(this.mIntegral);
        dest.writeInt(this.mLikeNum);
        dest.writeInt(this.mCollectNum);
    }

    /**
     * Rebuilds an instance for CREATOR in the order of writeToParcel. A mismatch would silently
     * mix up fields of the same type, such as the name and the head URL.
     */
    protected UserInfoVo(Parcel in) {
        this.mUserId = in.readString();
        this.mUserName = in.readString();
        this.mHeadUrl = in.readString();
        this.mRoleId = in.readInt();
        this.mSchName = in.readString();
        this.mSubjectName = in.readString();
        this.mIntegral = in.readString();
        this.mLikeNum = in.readInt();
        this.mCollectNum = in.readInt();
    }

    /**
     * Android uses this static field to recreate UserInfoVo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<UserInfoVo> CREATOR = new Parcelable.Creator<UserInfoVo>() {
        @Override
        public UserInfoVo createFromParcel(Parcel source) {
            return new UserInfoVo(source);
        }

        @Override
        public UserInfoVo[] newArray(int size) {
            return new UserInfoVo[size];
        }
    };
}
