/*
 * Describes one grade and its classes, decoded by Gson and passed as a Parcelable. Each field
 * accepts two JSON key spellings, so one class serves replies that name the same data differently.
 * The selection flag is the only public field, so callers can toggle it directly, and it is
 * parceled along with the id, name and class list.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 年级信息
 */
public class GradeVo implements Parcelable {
    /**
     * Gson takes "gradeId" and also "graId". If both keys appear, the value read last wins.
     */
    @SerializedName(value = "gradeId", alternate = "graId")//alternate：兼容graId字段
    private String mId;
    @SerializedName(value = "gradeName", alternate = "graName")
    private String mName;
    /**
     * The class list is read from "classes" or "classList" and is parceled as a typed list of
     * Class1Vo.
     */
    @SerializedName(value = "classes", alternate = "classList")
    private List<Class1Vo> mClsList;
    //是否选中
    @SerializedName("isSelect")
    public int mSelect;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<Class1Vo> getClsList() {
        return mClsList;
    }

    /**
     * Builds a grade in code. The selection flag is left at 0, which means not selected.
     */
    public GradeVo(String id, String name, List<Class1Vo> clsList) {
        this.mId = id;
        this.mName = name;
        this.mClsList = clsList;
    }

    public GradeVo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, class list and selection flag; the constructor below reads them in that
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeTypedList(this.mClsList);
        dest.writeInt(this.mSelect);
    }

    /**
     * Reads in the same order as writeToParcel: id, name, class list, then selection flag.
     */
    protected GradeVo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mClsList = in.createTypedArrayList(Class1Vo.CREATOR);
        this.mSelect = in.readInt();
    }

    /**
     * Android uses this creator to rebuild GradeVo values from a Parcel.
     */
    public static final Creator<GradeVo> CREATOR = new Creator<GradeVo>() {
        @Override
        public GradeVo createFromParcel(Parcel source) {
            return new GradeVo(source);
        }

        @Override
        public GradeVo[] newArray(int size) {
            return new GradeVo[size];
        }
    };
}
