/*
 * Class id and name, parsed by Gson from responses that use different key names, and passed
 * between components as a Parcelable. The write and read methods move the two strings in the same
 * order.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 班级信息.
 */
public class Class1Vo implements Parcelable {
    /**
     * Gson fills this field from clsId, id or classId, whichever appears, and writes it back as
     * clsId. If one JSON object has more than one of these keys, the value processed last wins.
     * The name field below works the same way with clsName, name and className.
     */
    @SerializedName(value = "clsId", alternate = {"id", "classId"})
    private String mId;
    @SerializedName(value = "clsName", alternate = {"name", "className"})
    private String mClsName;

    public Class1Vo() {
    }

    public String getId() {
        return mId;
    }

    public String getClsName() {
        return mClsName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, then name. The Parcel constructor reads them back in that order.
        dest.writeString(this.mId);
        dest.writeString(this.mClsName);
    }

    protected Class1Vo(Parcel in) {
        this.mId = in.readString();
        this.mClsName = in.readString();
    }

    public static final Creator<Class1Vo> CREATOR = new Creator<Class1Vo>() {
        @Override
        public Class1Vo createFromParcel(Parcel source) {
            return new Class1Vo(source);
        }

        @Override
        public Class1Vo[] newArray(int size) {
            return new Class1Vo[size];
        }
    };
}
