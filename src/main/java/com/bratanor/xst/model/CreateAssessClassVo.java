/*
 * A class, or a third-party device, that can be picked when creating an assessment. The top-level
 * fields carry no JSON mapping and are set through one of two constructors. The nested RespVo,
 * GradeRespVo and ClassVo are the Gson targets for the server's grade-then-class list, which
 * callers turn into these entries. The public selection flag can be changed directly and is kept
 * when the entry is parcelled.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 创建评课时可选的班级（或第三方设备）.
 */
public class CreateAssessClassVo implements Parcelable {
    private String mClassId;
    private String mClassName;
    private String mGradeId;
    private String mGradeName;
    private int mDeviceType;    // 1：第三方设备
    private int mDevType;    // 设备类型
    private int mLiveState;    // 设备直播状态
    private int mDevStatus;    // 设备状态
    /**
     * Public and mutated directly by callers. It is the last value written to the Parcel and the
     * last read back.
     */
    public int mSelected;    // 1：已选中

    public CreateAssessClassVo() {
    }

    /**
     * Builds an ordinary class entry. The four device ints stay 0, so getDeviceType returns 0 and
     * not the third-party value 1.
     */
    public CreateAssessClassVo(String classId, String className, String gradeId, String gradeName) {
        this.mClassId = classId;
        this.mClassName = className;
        this.mGradeId = gradeId;
        this.mGradeName = gradeName;
    }

    /**
     * Builds a device entry. The grade id and grade name stay null, so getGradeId returns null for
     * devices.
     */
    public CreateAssessClassVo(String classId, String className, int deviceType, int devType, int liveState, int devStatus) {
        this.mClassId = classId;
        this.mClassName = className;
        this.mDeviceType = deviceType;
        this.mDevType = devType;
        this.mLiveState = liveState;
        this.mDevStatus = devStatus;
    }

    public String getClassId() {
        return mClassId;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getGradeId() {
        return mGradeId;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is four strings, then five ints ending with mSelected. The Parcel constructor
        // reads them in the same order.
        dest.writeString(this.mClassId);
        dest.writeString(this.mClassName);
        dest.writeString(this.mGradeId);
        dest.writeString(this.mGradeName);
        dest.writeInt(this.mDeviceType);
        dest.writeInt(this.mDevType);
        dest.writeInt(this.mLiveState);
        dest.writeInt(this.mDevStatus);
        dest.writeInt(this.mSelected);
    }

    /**
     * Mirrors writeToParcel. Any field added to one side must be added at the same position on the
     * other.
     */
    protected CreateAssessClassVo(Parcel in) {
        this.mClassId = in.readString();
        this.mClassName = in.readString();
        this.mGradeId = in.readString();
        this.mGradeName = in.readString();
        this.mDeviceType = in.readInt();
        this.mDevType = in.readInt();
        this.mLiveState = in.readInt();
        this.mDevStatus = in.readInt();
        this.mSelected = in.readInt();
    }

    public static final Creator<CreateAssessClassVo> CREATOR = new Creator<CreateAssessClassVo>() {
        @Override
        public CreateAssessClassVo createFromParcel(Parcel source) {
            return new CreateAssessClassVo(source);
        }

        @Override
        public CreateAssessClassVo[] newArray(int size) {
            return new CreateAssessClassVo[size];
        }
    };

    /**
     * Top of the server response: a list of grades, each with the classes it contains.
     */
    public static class RespVo {
        @SerializedName("list")
        private List<GradeRespVo> mList;

        public List<GradeRespVo> getList() {
            return mList;
        }
    }

    public static class GradeRespVo {
        @SerializedName("id")
        private String mId;
        @SerializedName("name")
        private String mName;
        @SerializedName("classList")
        private List<ClassVo> mClassList;

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public List<ClassVo> getClassList() {
            return mClassList;
        }
    }

    public static class ClassVo {
        @SerializedName("id")
        private String mId;
        @SerializedName("name")
        private String mName;
        /**
         * Reads the key isSelect. When an existing assessment is edited, 1 marks classes that were
         * already chosen.
         */
        @SerializedName("isSelect")
        public int mSelected;    // 1：已选中（修改评课时）

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }
    }
}
