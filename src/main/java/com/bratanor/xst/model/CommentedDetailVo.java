/*
 * Full detail of a finished assessment. Gson fills it from JSON, and it travels between screens as
 * a Parcelable. Besides flat strings it holds nested Parcelables: a list of LiveUrlBean, one
 * LocalFileUrl, a list of AspectScoreBean and a list of AsessTeacherVo. These are written after
 * the strings and must be read back in the same order with matching CREATOR objects. The deletable
 * flag has no SerializedName annotation and is set locally through setDel. It is still parcelled
 * as the last value.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成的评课详情.
 */
public class CommentedDetailVo implements Parcelable {
    /**
     * Starts at -1, so a parsed object whose JSON lacks lessionId can be told apart from a real
     * id. The Parcel constructor always overwrites it with the stored value.
     */
    @SerializedName("lessionId")
    private int mLessionId = -1;
    @SerializedName("assessId")
    private int mAssessId;
    @SerializedName("clazzName")
    private String mClazzName;
    @SerializedName("teacherName")
    private String mTeacherName;
    @SerializedName("graName")
    private String mGraName;
    @SerializedName("subName")
    private String mSubName;
    @SerializedName("assessTime")
    private String mAssessTime;
    @SerializedName("deadLine")
    private String mDeadLine;
    @SerializedName("assessGroup")
    private String mAssessGroup;    // 评课组，逗号分隔
    @SerializedName("coverUrl")
    private String mCoverUrl;
    @SerializedName("isLive")
    private String mIsLive;
    @SerializedName("score")
    private String mScore;
    @SerializedName("liveUrl")
    private List<LiveUrlBean> mLiveUrl;
    @SerializedName("localFileUrls")
    private LocalFileUrl mLocalFileUrls;
    @SerializedName("aspectScore")
    private List<AspectScoreBean> mAspectScore;
    @SerializedName("assessTeacher")
    private ArrayList<AsessTeacherVo> mAssessTeacher;
    /**
     * Gson would match this field only by its own name, not by any server key. Callers set it with
     * setDel, and writeToParcel stores it as a byte.
     */
    private boolean mDel;    // 是否可删除（本地）

    public CommentedDetailVo() {
    }

    public int getLessionId() {
        return mLessionId;
    }

    public void setLessionId(int lessionId) {
        this.mLessionId = lessionId;
    }

    public int getAssessId() {
        return mAssessId;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public String getTeacherName() {
        return mTeacherName;
    }

    public String getGraName() {
        return mGraName;
    }

    public String getSubName() {
        return mSubName;
    }

    public String getAssessTime() {
        return mAssessTime;
    }

    public String getDeadLine() {
        return mDeadLine;
    }

    public String getAssessGroup() {
        return mAssessGroup;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getIsLive() {
        return mIsLive;
    }

    public String getScore() {
        return mScore;
    }

    public List<LiveUrlBean> getLiveUrl() {
        return mLiveUrl;
    }

    public LocalFileUrl getLocalFileUrls() {
        return mLocalFileUrls;
    }

    public List<AspectScoreBean> getAspectScore() {
        return mAspectScore;
    }

    public ArrayList<AsessTeacherVo> getAssessTeacher() {
        return mAssessTeacher;
    }

    public boolean isDel() {
        return mDel;
    }

    public void setDel(boolean del) {
        this.mDel = del;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is two ints, ten strings, a typed list, a Parcelable, two typed lists, then
        // one byte. The Parcel constructor must read in exactly this order.
        dest.writeInt(this.mLessionId);
        dest.writeInt(this.mAssessId);
        dest.writeString(this.mClazzName);
        dest.writeString(this.mTeacherName);
        dest.writeString(this.mGraName);
        dest.writeString(this.mSubName);
        dest.writeString(this.mAssessTime);
        dest.writeString(this.mDeadLine);
        dest.writeString(this.mAssessGroup);
        dest.writeString(this.mCoverUrl);
        dest.writeString(this.mIsLive);
        dest.writeString(this.mScore);
        // Parcel.writeTypedList writes a -1 length for a null list, and createTypedArrayList then
        // returns null. A missing list therefore stays null and does not become empty.
        dest.writeTypedList(this.mLiveUrl);
        // writeParcelable records the class name, or a null marker, before the object. This is why
        // the read side needs a class loader that can find LocalFileUrl.
        dest.writeParcelable(this.mLocalFileUrls, flags);
        dest.writeTypedList(this.mAspectScore);
        dest.writeTypedList(this.mAssessTeacher);
        // Booleans are stored as one byte: true becomes 1 and false becomes 0. The reader treats
        // any nonzero byte as true.
        dest.writeByte(this.mDel ? (byte) 1 : (byte) 0);
    }

    protected CommentedDetailVo(Parcel in) {
        this.mLessionId = in.readInt();
        this.mAssessId = in.readInt();
        this.mClazzName = in.readString();
        this.mTeacherName = in.readString();
        this.mGraName = in.readString();
        this.mSubName = in.readString();
        this.mAssessTime = in.readString();
        this.mDeadLine = in.readString();
        this.mAssessGroup = in.readString();
        this.mCoverUrl = in.readString();
        this.mIsLive = in.readString();
        this.mScore = in.readString();
        // Each typed list must be rebuilt with the CREATOR of the same element type it was written
        // with. Mixing them up would misread every value that follows.
        this.mLiveUrl = in.createTypedArrayList(LiveUrlBean.CREATOR);
        // Passes LocalFileUrl's class loader so Android can resolve the class name stored by
        // writeParcelable and find its CREATOR.
        this.mLocalFileUrls = in.readParcelable(LocalFileUrl.class.getClassLoader());
        this.mAspectScore = in.createTypedArrayList(AspectScoreBean.CREATOR);
        this.mAssessTeacher = in.createTypedArrayList(AsessTeacherVo.CREATOR);
        this.mDel = in.readByte() != 0;
    }

    public static final Creator<CommentedDetailVo> CREATOR = new Creator<CommentedDetailVo>() {
        @Override
        public CommentedDetailVo createFromParcel(Parcel source) {
            return new CommentedDetailVo(source);
        }

        @Override
        public CommentedDetailVo[] newArray(int size) {
            return new CommentedDetailVo[size];
        }
    };
}
