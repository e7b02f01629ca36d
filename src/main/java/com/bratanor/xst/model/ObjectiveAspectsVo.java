/*
 * Holds one objective evaluation item with its sub-items, parsed by Gson and passed between
 * screens as a Parcelable. The nested list is written with writeTypedList and rebuilt with
 * createTypedArrayList, so AspectDetailsVo must itself be Parcelable with a CREATOR.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 客观评估: 一个评课项目和它的细项.
 */
public class ObjectiveAspectsVo implements Parcelable {
    @SerializedName("aspectId")
    private int mAspectId; // 评课项目ID
    @SerializedName("aspectName")
    private String mAspectName; // 评课项目名称
    @SerializedName("aspectDetails")
    private List<AspectDetailsVo> mAspectDetails; // 细项

    public ObjectiveAspectsVo() {
    }

    public int getAspectId() {
        return mAspectId;
    }

    public String getAspectName() {
        return mAspectName;
    }

    public List<AspectDetailsVo> getAspectDetails() {
        return mAspectDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAspectId);
        dest.writeString(this.mAspectName);
        // For a null list, writeTypedList writes -1 and createTypedArrayList reads it back as
        // null. A missing list therefore returns as null, not as an empty list.
        dest.writeTypedList(this.mAspectDetails);
    }

    protected ObjectiveAspectsVo(Parcel in) {
        this.mAspectId = in.readInt();
        this.mAspectName = in.readString();
        this.mAspectDetails = in.createTypedArrayList(AspectDetailsVo.CREATOR);
    }

    public static final Parcelable.Creator<ObjectiveAspectsVo> CREATOR = new Parcelable.Creator<ObjectiveAspectsVo>() {
        @Override
        public ObjectiveAspectsVo createFromParcel(Parcel source) {
            return new ObjectiveAspectsVo(source);
        }

        @Override
        public ObjectiveAspectsVo[] newArray(int size) {
            return new ObjectiveAspectsVo[size];
        }
    };
}
