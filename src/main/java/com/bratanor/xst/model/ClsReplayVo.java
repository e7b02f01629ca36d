/*
 * Describes one class replay or live session, filled by Gson from JSON and passed between Android
 * components as a Parcelable. Most fields come from the server, but tId and url have no serialized
 * name, so they are set locally and travel only through the parcel. writeToParcel and the Parcel
 * constructor handle all twenty fields in one fixed order, so a field added to one must be added
 * at the same position in the other. The hidden flag is kept as an int and exposed either as a
 * boolean or as a raw value.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClsReplayVo implements Parcelable {
    @SerializedName("id")
    private String mId;
    @SerializedName("isSend")
    private int mSend;
    @SerializedName("day")
    private String mDay;
    @SerializedName("isHidden")
    private int mHidden;
    @SerializedName("teaId")
    private String mTeaId;
    @SerializedName("teaName")
    private String mTeaName;
    @SerializedName("subjectName")
    private String mSubjectName;
    @SerializedName("subjectId")
    private String mSubjectId;
    @SerializedName("className")
    private String mClassName;
    @SerializedName("time")
    private String mTime;
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("endTime")
    private String mEndTime;
    @SerializedName("clsId")
    private String mClsId;
    @SerializedName("seType")
    private int mSeType;
    /**
     * A single live-source entry and a list of entries come from separate JSON keys; either may be
     * null, independently of the other.
     */
    @SerializedName("videoLiveVo")
    private NvrInfoVo mLiveInfo;
    @SerializedName("videoLiveVoList")
    public List<NvrInfoVo> mLiveInfoList;

    @SerializedName("sectionNum")
    public String mSectionNum;

    @SerializedName("description")
    public String mDescription;

    public String getId() {
        return mId;
    }

    /**
     * Returns the local id. It stays -1 until settId is called, because Gson never fills it and
     * the default constructor does not set it.
     */
    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * -1 marks "not set". The parcel carries it, so a rebuilt copy keeps the value.
     */
    private int tId = -1;
    private String url;

    public String getDay() {
        return mDay;
    }

    /**
     * True only for exactly 1; any other stored value, such as 0 or 2, reads as not hidden.
     */
    public boolean isHidden() {
        return mHidden == 1;
    }

    /**
     * Stores 1 for true and 0 for false, so isHidden reports back the same boolean.
     */
    public void setHidden(boolean hidden) {
        this.mHidden = hidden ? 1 : 0;
    }

    public String getTeaId() {
        return mTeaId;
    }

    public String getTeaName() {
        return mTeaName;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public String getSubjectId() {
        return mSubjectId;
    }

    public String getClassName() {
        return mClassName;
    }

    public ClsReplayVo() {
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setSend(int send) {
        this.mSend = send;
    }

    public void setDay(String day) {
        this.mDay = day;
    }

    /**
     * Stores the raw int as it is; only 1 will later make isHidden return true.
     */
    public void setHidden(int hidden) {
        this.mHidden = hidden;
    }

    public void setTeaId(String teaId) {
        this.mTeaId = teaId;
    }

    public void setTeaName(String teaName) {
        this.mTeaName = teaName;
    }

    public void setSubjectName(String subjectName) {
        this.mSubjectName = subjectName;
    }

    public void setSubjectId(String subjectId) {
        this.mSubjectId = subjectId;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public void setClsId(String clsId) {
        this.mClsId = clsId;
    }

    public void setSeType(int seType) {
        this.mSeType = seType;
    }

    public void setLiveInfo(NvrInfoVo liveInfo) {
        this.mLiveInfo = liveInfo;
    }

    public String getTime() {
        return mTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getClsId() {
        return mClsId;
    }

    public int getSeType() {
        return mSeType;
    }

    public NvrInfoVo getLiveInfo() {
        return mLiveInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeInt(this.mSend);
        dest.writeString(this.mDay);
        dest.writeInt(this.mHidden);
        dest.writeString(this.mTeaId);
        dest.writeString(this.mTeaName);
        dest.writeString(this.mSubjectName);
        dest.writeString(this.mSubjectId);
        dest.writeString(this.mClassName);
        dest.writeString(this.mTime);
        dest.writeString(this.mStartTime);
        dest.writeString(this.mEndTime);
        dest.writeString(this.mClsId);
        dest.writeInt(this.mSeType);
        // The single live entry is written as a Parcelable, which can be null. The list is written
        // as a typed list with no class name, so the constructor must rebuild it with
        // NvrInfoVo.CREATOR.
        dest.writeParcelable(this.mLiveInfo, flags);
        dest.writeTypedList(this.mLiveInfoList);
        dest.writeInt(this.tId);
        dest.writeString(this.url);
        dest.writeString(this.mSectionNum);
        dest.writeString(this.mDescription);
    }

    /**
     * Must read in exactly the order writeToParcel writes. tId and url follow the list.
     */
    protected ClsReplayVo(Parcel in) {
        this.mId = in.readString();
        this.mSend = in.readInt();
        this.mDay = in.readString();
        this.mHidden = in.readInt();
        this.mTeaId = in.readString();
        this.mTeaName = in.readString();
        this.mSubjectName = in.readString();
        this.mSubjectId = in.readString();
        this.mClassName = in.readString();
        this.mTime = in.readString();
        this.mStartTime = in.readString();
        this.mEndTime = in.readString();
        this.mClsId = in.readString();
        this.mSeType = in.readInt();
        // Uses the NvrInfoVo class loader so the single live entry can be instantiated when it is
        // read back.
        this.mLiveInfo = in.readParcelable(NvrInfoVo.class.getClassLoader());
        // Rebuilds the list with NvrInfoVo's creator, to match writeTypedList.
        this.mLiveInfoList = in.createTypedArrayList(NvrInfoVo.CREATOR);
        // The local id and url come right after the list; reading them earlier would mix their
        // values with list data.
        this.tId = in.readInt();
        this.url = in.readString();
        this.mSectionNum = in.readString();
        this.mDescription = in.readString();
    }

    public static final Parcelable.Creator<ClsReplayVo> CREATOR = new Parcelable.Creator<ClsReplayVo>() {
        @Override
        public ClsReplayVo createFromParcel(Parcel source) {
            return new ClsReplayVo(source);
        }

        @Override
        public ClsReplayVo[] newArray(int size) {
            return new ClsReplayVo[size];
        }
    };
}
