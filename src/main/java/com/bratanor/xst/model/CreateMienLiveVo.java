/*
 * Collects the choices made while setting up a live broadcast: title, source kind, either a class
 * camera with a camera index or a third-party device, a cover, visibility (whole school or listed
 * classes), tags, and an appointment day and time slot. It reuses CreateAssessTimeVo and its
 * DateVo for the appointment. The whole object is Parcelable. Nested objects and lists are written
 * by their own Parcelable code, in an order that the reading constructor mirrors field by field.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratanor.xst.model.response.ClsCameraRespVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建直播时逐步填写的内容.
 */
public class CreateMienLiveVo implements Parcelable {
    private String mTitle;
    /**
     * An int, so it reads 0 when never set; the camera fields and the third-party device are kept
     * side by side, and the class never clears the ones the chosen source does not use.
     */
    private int mSource;    // 1：手机，2：班级摄像头，3：第三方设备
    private ClsCameraRespVo.ClsVo mCameraCls;    // 班级摄像头
    private int mCameraIndex;
    private ThirdDeviceVo mThirdDevice;
    /**
     * The fields from here on are public and have no accessors, so callers assign them directly.
     */
    public String mCoverUrl;
    public String mSchId;    // 非空：全校可见
    public List<Class1Vo> mClsList;    // 可见的班级
    public List<MienCategoryTagVo> mTagList;
    public CreateAssessTimeVo.DateVo mAppointmentDate;    // 预约日期
    public CreateAssessTimeVo mAppointmentTime;    // 预约时间段

    public CreateMienLiveVo() {
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        this.mSource = source;
    }

    public ClsCameraRespVo.ClsVo getCameraCls() {
        return mCameraCls;
    }

    public void setCameraCls(ClsCameraRespVo.ClsVo cameraCls) {
        this.mCameraCls = cameraCls;
    }

    public int getCameraIndex() {
        return mCameraIndex;
    }

    public void setCameraIndex(int cameraIndex) {
        this.mCameraIndex = cameraIndex;
    }

    public ThirdDeviceVo getThirdDevice() {
        return mThirdDevice;
    }

    public void setThirdDevice(ThirdDeviceVo thirdDevice) {
        this.mThirdDevice = thirdDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeInt(this.mSource);
        // writeParcelable records the object's class name ahead of its data, or a null marker for
        // null, so readParcelable with a class loader restores the concrete type or null.
        dest.writeParcelable(this.mCameraCls, flags);
        dest.writeInt(this.mCameraIndex);
        // writeValue writes a type tag before the value; the readValue call in the constructor
        // relies on that tag, and its cast assumes the stored value is a ThirdDeviceVo or null.
        dest.writeValue(this.mThirdDevice);
        dest.writeString(this.mCoverUrl);
        dest.writeString(this.mSchId);
        // writeTypedList writes the size and then each element, or -1 for a null list;
        // createTypedArrayList returns null for -1, so null and empty lists both survive the trip
        // unchanged.
        dest.writeTypedList(this.mClsList);
        dest.writeTypedList(this.mTagList);
        dest.writeParcelable(this.mAppointmentDate, flags);
        dest.writeParcelable(this.mAppointmentTime, flags);
    }

    protected CreateMienLiveVo(Parcel in) {
        this.mTitle = in.readString();
        this.mSource = in.readInt();
        this.mCameraCls = in.readParcelable(ClsCameraRespVo.ClsVo.class.getClassLoader());
        this.mCameraIndex = in.readInt();
        this.mThirdDevice = (ThirdDeviceVo) in.readValue(CreateMienLiveVo.class.getClassLoader());
        this.mCoverUrl = in.readString();
        this.mSchId = in.readString();
        // The CREATORs passed here must belong to the element types written by writeTypedList, or
        // the elements will not be read back correctly.
        this.mClsList = in.createTypedArrayList(Class1Vo.CREATOR);
        this.mTagList = in.createTypedArrayList(MienCategoryTagVo.CREATOR);
        this.mAppointmentDate = in.readParcelable(CreateAssessTimeVo.DateVo.class.getClassLoader());
        this.mAppointmentTime = in.readParcelable(CreateAssessTimeVo.class.getClassLoader());
    }

    public static final Creator<CreateMienLiveVo> CREATOR = new Creator<CreateMienLiveVo>() {
        @Override
        public CreateMienLiveVo createFromParcel(Parcel source) {
            return new CreateMienLiveVo(source);
        }

        @Override
        public CreateMienLiveVo[] newArray(int size) {
            return new CreateMienLiveVo[size];
        }
    };
}
