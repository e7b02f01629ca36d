/*
 * Describes one page of the lesson index, with optional filters for a knowledge point and for
 * comma-separated subject and grade ID lists. The constructor sets only the page. The filters are
 * set through setters and stay null when unused. Writing to and reading from a Parcel follow one
 * order: the page as an int, then point, sub and gra as Strings.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微课首页列表
 */
public class MicroLessonIndexRequest extends BaseRequest implements Parcelable {
    private int pageIndex; // 页码
    private String point; // 知识点
    /**
     * Several IDs share one String. For example, subjects 3 and 7 become "3,7". Joining the IDs is
     * left to the caller.
     */
    private String sub; // 科目ID, 逗号分隔
    private String gra; // 年级ID, 逗号分隔

    /**
     * A request built this way has no filters, because point, sub and gra start as null.
     */
    public MicroLessonIndexRequest(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPoint() {
        return point;
    }

    public String getSub() {
        return sub;
    }

    public String getGra() {
        return gra;
    }

    /**
     * The setters only replace a field. Passing null clears that filter again.
     */
    public void setPoint(String point) {
        this.point = point;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setGra(String gra) {
        this.gra = gra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the page as an int, then point, sub and gra as Strings. Since the three filters are
     * all Strings, if the order is changed in only one of the two methods, the filters swap
     * silently.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageIndex);
        dest.writeString(this.point);
        dest.writeString(this.sub);
        dest.writeString(this.gra);
    }

    /**
     * Null filters written with writeString come back as null, so an unfiltered request stays
     * unfiltered after passing through the Parcel.
     */
    protected MicroLessonIndexRequest(Parcel in) {
        this.pageIndex = in.readInt();
        this.point = in.readString();
        this.sub = in.readString();
        this.gra = in.readString();
    }

    public static final Parcelable.Creator<MicroLessonIndexRequest> CREATOR = new Parcelable.Creator<MicroLessonIndexRequest>() {
        @Override
        public MicroLessonIndexRequest createFromParcel(Parcel source) {
            return new MicroLessonIndexRequest(source);
        }

        @Override
        public MicroLessonIndexRequest[] newArray(int size) {
            return new MicroLessonIndexRequest[size];
        }
    };
}
