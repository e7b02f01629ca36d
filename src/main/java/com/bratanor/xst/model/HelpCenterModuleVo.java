/*
 * One help-center section and its questions. Gson fills it from JSON, and it is Parcelable so a
 * section can be passed to another screen together with its question list. The fields are public.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心的一个模块及其问题.
 */
public class HelpCenterModuleVo implements Parcelable {
    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("list")
    public List<HelpCenterQuesVo> mList;

    public HelpCenterModuleVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        // Each question is flattened by its own writeToParcel and rebuilt through
        // HelpCenterQuesVo.CREATOR; a null list comes back as null and an empty list as empty.
        dest.writeTypedList(this.mList);
    }

    protected HelpCenterModuleVo(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mList = in.createTypedArrayList(HelpCenterQuesVo.CREATOR);
    }

    public static final Creator<HelpCenterModuleVo> CREATOR = new Creator<HelpCenterModuleVo>() {
        @Override
        public HelpCenterModuleVo createFromParcel(Parcel source) {
            return new HelpCenterModuleVo(source);
        }

        @Override
        public HelpCenterModuleVo[] newArray(int size) {
            return new HelpCenterModuleVo[size];
        }
    };
}
