/*
 * Carries a publisher ID and a page number, both as Strings, in a Parcelable request. The only
 * constructor takes a Parcel, so instances are obtained through CREATOR, and neither field has a
 * setter.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微小空间活动列表
 */
public class GetHomepageActivityListRequest extends BaseRequest implements Parcelable {
    private String createBy; // 发布人ID
    /**
     * The page index is a String here, unlike the int page numbers in the other request classes.
     */
    private String pageIndex; // 页码

    public String getCreateBy() {
        return createBy;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes createBy, then pageIndex. The Parcel constructor must read them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createBy);
        dest.writeString(this.pageIndex);
    }

    /**
     * The only constructor. It reads the two Strings in the order they were written, and either
     * one can come back null.
     */
    protected GetHomepageActivityListRequest(Parcel in) {
        this.createBy = in.readString();
        this.pageIndex = in.readString();
    }

    /**
     * Android creates GetHomepageActivityListRequest instances from a Parcel through this static
     * field.
     */
    public static final Parcelable.Creator<GetHomepageActivityListRequest> CREATOR = new Parcelable.Creator<GetHomepageActivityListRequest>() {
        @Override
        public GetHomepageActivityListRequest createFromParcel(Parcel source) {
            return new GetHomepageActivityListRequest(source);
        }

        @Override
        public GetHomepageActivityListRequest[] newArray(int size) {
            return new GetHomepageActivityListRequest[size];
        }
    };
}
