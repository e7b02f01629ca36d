/*
 * Carries a page number and a cover type as ints in a Parcelable request. Both values are set once
 * by the constructor.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微课封面列表
 */
public class CoverRequest extends BaseRequest implements Parcelable {
    private int pageIndex; // 页码
    private int type; // 封面类型

    /**
     * Both arguments are ints, page first and then type, so swapped arguments are not caught by
     * the compiler.
     */
    public CoverRequest(int pageIndex, int type) {
        this.pageIndex = pageIndex;
        this.type = type;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes pageIndex, then type. The Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.type);
    }

    /**
     * Restores the two ints for CREATOR in the order they were written.
     */
    protected CoverRequest(Parcel in) {
        this.pageIndex = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Android rebuilds CoverRequest instances and arrays from a Parcel through this required
     * static field.
     */
    public static final Parcelable.Creator<CoverRequest> CREATOR = new Parcelable.Creator<CoverRequest>() {
        @Override
        public CoverRequest createFromParcel(Parcel source) {
            return new CoverRequest(source);
        }

        @Override
        public CoverRequest[] newArray(int size) {
            return new CoverRequest[size];
        }
    };
}
