/*
 * Holds one child's record, filled by Gson from the JSON keys in its annotations, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same seven fields in the same order, so CREATOR rebuilds an equal copy.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChildInfoVo implements Parcelable {
    @SerializedName("userId")
    public String mChildId;
    @SerializedName("userName")
    public String mChildName;
    @SerializedName("schId")
    public String mSchId;
    @SerializedName("schName")
    public String mSchName;
    @SerializedName("clsName")
    public String mClsName;
    /**
     * The expiry and display-new flags are plain ints; Gson leaves them at 0 when the key is
     * absent.
     */
    @SerializedName("isExpired")
    public int mExpired;
    @SerializedName("isDisplayNew")
    public int mDisplayNew;

    public ChildInfoVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The five strings go first, then the two ints. The Parcel constructor reads them back by
     * position, so both lists must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mChildId);
        dest.writeString(this.mChildName);
        dest.writeString(this.mSchId);
        dest.writeString(this.mSchName);
        dest.writeString(this.mClsName);
        dest.writeInt(this.mExpired);
        dest.writeInt(this.mDisplayNew);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch shifts every later
     * value.
     */
    protected ChildInfoVo(Parcel in) {
        this.mChildId = in.readString();
        this.mChildName = in.readString();
        this.mSchId = in.readString();
        this.mSchName = in.readString();
        this.mClsName = in.readString();
        this.mExpired = in.readInt();
        this.mDisplayNew = in.readInt();
    }

    /**
     * Android uses this creator to rebuild the object from a Parcel and to size typed arrays.
     */
    public static final Parcelable.Creator<ChildInfoVo> CREATOR = new Parcelable.Creator<ChildInfoVo>() {
        @Override
        public ChildInfoVo createFromParcel(Parcel source) {
            return new ChildInfoVo(source);
        }

        @Override
        public ChildInfoVo[] newArray(int size) {
            return new ChildInfoVo[size];
        }
    };
}
