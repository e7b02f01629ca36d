package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 待点评（进行中）的评课详情.
 */
public class AssessDetailNoCommentVo implements Parcelable {
    @SerializedName("lessionId")
    private int mLessionId;
    @SerializedName("className")
    private String mClassName;
    @SerializedName("teacherName")
    private String mTeacherName;
    @SerializedName("graName")
    private String mGraName;
    @SerializedName("subName")
    private String mSubName;
    @SerializedName("coverUrl")
    private String mCoverUrl;
    @SerializedName("isLive")
    private String mIsLive;    // "true"：直播中
    @SerializedName("lessonStartTime")
    private String mLessonStartTime;
    @SerializedName("serviceTime")
    private String mServiceTime;    // 服务器时间
    @SerializedName("liveUrl")
    private List<LiveUrlBean> mLiveUrl;
    @SerializedName("localFileUrls")
    private LocalFileUrl mLocalFileUrls;
    @SerializedName("assessNodes")
    private ArrayList<AssessNodeVo> mAssessNodes;    // 自评节点记录
    @SerializedName("objectiveAspects")
    private ArrayList<ObjectiveAspectsVo> mObjectiveAspects;    // 客观评估
    @SerializedName("subjectiveAspects")
    private ArrayList<SubjectiveAspectsVo> mSubjectiveAspects;    // 主观评估
    private boolean mStart;    // 评课是否还在进行（非截止）

    public AssessDetailNoCommentVo() {
    }

    public int getLessionId() {
        return mLessionId;
    }

    public void setLessionId(int lessionId) {
        this.mLessionId = lessionId;
    }

    public String getClassName() {
        return mClassName;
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

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getIsLive() {
        return mIsLive;
    }

    public String getLessonStartTime() {
        return mLessonStartTime;
    }

    public String getServiceTime() {
        return mServiceTime;
    }

    public List<LiveUrlBean> getLiveUrl() {
        return mLiveUrl;
    }

    public LocalFileUrl getLocalFileUrls() {
        return mLocalFileUrls;
    }

    public ArrayList<AssessNodeVo> getAssessNodes() {
        return mAssessNodes;
    }

    public ArrayList<ObjectiveAspectsVo> getObjectiveAspects() {
        return mObjectiveAspects;
    }

    public ArrayList<SubjectiveAspectsVo> getSubjectiveAspects() {
        return mSubjectiveAspects;
    }

    public boolean isStart() {
        return mStart;
    }

    public void setStart(boolean start) {
        this.mStart = start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mLessionId);
        dest.writeString(this.mClassName);
        dest.writeString(this.mTeacherName);
        dest.writeString(this.mGraName);
        dest.writeString(this.mSubName);
        dest.writeString(this.mCoverUrl);
        dest.writeString(this.mIsLive);
        dest.writeString(this.mLessonStartTime);
        dest.writeString(this.mServiceTime);
        dest.writeTypedList(this.mLiveUrl);
        dest.writeParcelable(this.mLocalFileUrls, flags);
        dest.writeTypedList(this.mAssessNodes);
        dest.writeValue(this.mObjectiveAspects);
        dest.writeValue(this.mSubjectiveAspects);
        dest.writeByte(this.mStart ? (byte) 1 : (byte) 0);
    }

    protected AssessDetailNoCommentVo(Parcel in) {
        this.mLessionId = in.readInt();
        this.mClassName = in.readString();
        this.mTeacherName = in.readString();
        this.mGraName = in.readString();
        this.mSubName = in.readString();
        this.mCoverUrl = in.readString();
        this.mIsLive = in.readString();
        this.mLessonStartTime = in.readString();
        this.mServiceTime = in.readString();
        this.mLiveUrl = in.createTypedArrayList(LiveUrlBean.CREATOR);
        this.mLocalFileUrls = in.readParcelable(LocalFileUrl.class.getClassLoader());
        this.mAssessNodes = in.createTypedArrayList(AssessNodeVo.CREATOR);
        this.mObjectiveAspects = (ArrayList<ObjectiveAspectsVo>) in.readValue(AssessDetailNoCommentVo.class.getClassLoader());
        this.mSubjectiveAspects = (ArrayList<SubjectiveAspectsVo>) in.readValue(AssessDetailNoCommentVo.class.getClassLoader());
        this.mStart = in.readByte() != 0;
    }

    public static final Creator<AssessDetailNoCommentVo> CREATOR = new Creator<AssessDetailNoCommentVo>() {
        @Override
        public AssessDetailNoCommentVo createFromParcel(Parcel source) {
            return new AssessDetailNoCommentVo(source);
        }

        @Override
        public AssessDetailNoCommentVo[] newArray(int size) {
            return new AssessDetailNoCommentVo[size];
        }
    };
}
