/*
 * Carries a page number and a teacher's user ID for a paged list of that teacher's classroom. The
 * class declares only the Parcel constructor, reached through CREATOR, and the getters return both
 * fields once they are restored.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 老师的教室
 */
public class MicrolessonDetialRoomTaRequest extends BaseRequest implements Parcelable {
    private int pageIndex; // 页码
    private String userId; // 老师的用户ID

    public int getPageIndex() {
        return pageIndex;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // pageIndex is written first and userId second, and the constructor reads them in that
        // order; if the order differed, readInt would consume string data.
        dest.writeInt(this.pageIndex);
        dest.writeString(this.userId);
    }

    protected MicrolessonDetialRoomTaRequest(Parcel in) {
        this.pageIndex = in.readInt();
        this.userId = in.readString();
    }

    public static final Parcelable.Creator<MicrolessonDetialRoomTaRequest> CREATOR = new Parcelable.Creator<MicrolessonDetialRoomTaRequest>() {
        @Override
        public MicrolessonDetialRoomTaRequest createFromParcel(Parcel source) {
            return new MicrolessonDetialRoomTaRequest(source);
        }

        @Override
        public MicrolessonDetialRoomTaRequest[] newArray(int size) {
            return new MicrolessonDetialRoomTaRequest[size];
        }
    };
}
