/*
 * Carries a paged request for one of several lesson lists: the watch or purchase history, chosen
 * by type, or a given user's favorites, chosen by userId. Each constructor sets pageIndex and one
 * of the two selectors and leaves the other at its default.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 观看记录 / 购买记录 / 收藏的微课列表
 */
public class MicroLessonWatchAndPayRequest extends BaseRequest implements Parcelable {
    private int pageIndex; // 页码
    private int type; // 1:观看记录 2:购买记录
    private String userId; // 被访问的用户ID(收藏列表)

    /**
     * userId stays null here, so the request carries only pageIndex and type; for example, (1, 2)
     * asks for page 1 of the purchase history.
     */
    public MicroLessonWatchAndPayRequest(int pageIndex, int type) {
        this.pageIndex = pageIndex;
        this.type = type;
    }

    /**
     * type stays 0, which is outside the values 1 and 2 listed for it.
     */
    public MicroLessonWatchAndPayRequest(int pageIndex, String userId) {
        this.pageIndex = pageIndex;
        this.userId = userId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getType() {
        return type;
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
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.type);
        // userId may be null, and writeString and readString carry a null through unchanged.
        dest.writeString(this.userId);
    }

    protected MicroLessonWatchAndPayRequest(Parcel in) {
        this.pageIndex = in.readInt();
        this.type = in.readInt();
        this.userId = in.readString();
    }

    public static final Parcelable.Creator<MicroLessonWatchAndPayRequest> CREATOR = new Parcelable.Creator<MicroLessonWatchAndPayRequest>() {
        @Override
        public MicroLessonWatchAndPayRequest createFromParcel(Parcel source) {
            return new MicroLessonWatchAndPayRequest(source);
        }

        @Override
        public MicroLessonWatchAndPayRequest[] newArray(int size) {
            return new MicroLessonWatchAndPayRequest[size];
        }
    };
}
