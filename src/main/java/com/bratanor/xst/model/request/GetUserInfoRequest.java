/*
 * Carries the ID of the user being visited as a String and a page number as an int in a Parcelable
 * request. Both values are fixed at construction.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微小空间用户信息 / 微课空间
 */
public class GetUserInfoRequest extends BaseRequest implements Parcelable {
    private String accessUserId; // 被访问的用户ID
    private int pageIndex; // 页码

    /**
     * The user ID is a String while the page is an int, so the argument order is checked by the
     * compiler.
     */
    public GetUserInfoRequest(String accessUserId, int pageIndex) {
        this.accessUserId = accessUserId;
        this.pageIndex = pageIndex;
    }

    public String getAccessUserId() {
        return accessUserId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes accessUserId as a String, then pageIndex as an int. Reading them in a different order
     * would misread the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessUserId);
        dest.writeInt(this.pageIndex);
    }

    /**
     * Reads the String and then the int for CREATOR, mirroring writeToParcel.
     */
    protected GetUserInfoRequest(Parcel in) {
        this.accessUserId = in.readString();
        this.pageIndex = in.readInt();
    }

    /**
     * Android rebuilds GetUserInfoRequest objects and arrays from a Parcel through this static
     * field.
     */
    public static final Parcelable.Creator<GetUserInfoRequest> CREATOR = new Parcelable.Creator<GetUserInfoRequest>() {
        @Override
        public GetUserInfoRequest createFromParcel(Parcel source) {
            return new GetUserInfoRequest(source);
        }

        @Override
        public GetUserInfoRequest[] newArray(int size) {
            return new GetUserInfoRequest[size];
        }
    };
}
