/*
 * Carries a paged query for the classroom's lesson list, where status picks drafts or published
 * items. The three ints are fixed by the constructor and pass through the Parcel in the same order
 * as its parameters.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教室: 草稿箱 / 已发布列表
 */
public class MicroLessonRoomListRequest extends BaseRequest implements Parcelable {
    private int pageIndex; // 页码
    private int pageSize; // 每页条数
    private int status; // 1:草稿箱 其它:已发布

    /**
     * A status of 1 selects drafts and any other value selects published items; for example, (1,
     * 20, 1) asks for the first 20 drafts.
     */
    public MicroLessonRoomListRequest(int pageIndex, int pageSize, int status) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.status = status;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // pageSize sits between pageIndex and status in both the write and the read, so all three
        // have to keep these positions.
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.status);
    }

    protected MicroLessonRoomListRequest(Parcel in) {
        this.pageIndex = in.readInt();
        this.pageSize = in.readInt();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<MicroLessonRoomListRequest> CREATOR = new Parcelable.Creator<MicroLessonRoomListRequest>() {
        @Override
        public MicroLessonRoomListRequest createFromParcel(Parcel source) {
            return new MicroLessonRoomListRequest(source);
        }

        @Override
        public MicroLessonRoomListRequest[] newArray(int size) {
            return new MicroLessonRoomListRequest[size];
        }
    };
}
