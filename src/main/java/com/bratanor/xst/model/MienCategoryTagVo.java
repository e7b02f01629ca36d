/*
 * A category tag parsed by Gson into public fields and made Parcelable, so it can travel in
 * Intents or Bundles, including inside the tag list of MienInfoVo. writeToParcel and the Parcel
 * constructor must keep the same field order: id, name, typeId, bgUrl.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 风采分类标签.
 */
public class MienCategoryTagVo implements Parcelable {
    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("typeId")
    public int mTypeId;    // 标签样式（背景level）
    @SerializedName("bgUrl")
    public String mBgUrl;    // 分类页背景图

    /**
     * Leaves id and typeId at 0 and both strings null.
     */
    public MienCategoryTagVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeInt(this.mTypeId);
        dest.writeString(this.mBgUrl);
    }

    protected MienCategoryTagVo(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mTypeId = in.readInt();
        this.mBgUrl = in.readString();
    }

    /**
     * Also used by the MienInfoVo Parcel constructor to rebuild its tag list.
     */
    public static final Creator<MienCategoryTagVo> CREATOR = new Creator<MienCategoryTagVo>() {
        @Override
        public MienCategoryTagVo createFromParcel(Parcel source) {
            return new MienCategoryTagVo(source);
        }

        @Override
        public MienCategoryTagVo[] newArray(int size) {
            return new MienCategoryTagVo[size];
        }
    };
}
