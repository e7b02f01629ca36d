/*
 * Carries the filters and page for a ranking list of lessons or lesson reviews: a page number, a
 * date range, a sort mode, grade and subject ID lists, and a teacher ID. All seven values come in
 * through the single constructor, and no setter changes them afterwards. writeToParcel and the
 * Parcel constructor pass them in the same order, so a restored copy matches the original field
 * for field.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微课 / 评课排行榜
 */
public class MicroLessonRankingListRequest extends BaseRequest implements Parcelable {
    private int pageIndex; // 页码
    private String startDt; // 开始日期 yyyy-MM-dd
    private String endDt; // 结束日期 yyyy-MM-dd
    private int sortType; // 排序方式
    private String gradeId; // 年级ID, 逗号分隔
    private String subId; // 科目ID, 逗号分隔
    private String tchId; // 教师ID

    /**
     * Stores the arguments as given. The dates are not parsed or checked against yyyy-MM-dd, and
     * gradeId and subId stay single comma-joined strings such as "1,3" rather than lists.
     */
    public MicroLessonRankingListRequest(int pageIndex, String startDt, String endDt, int sortType, String gradeId, String subId, String tchId) {
        this.pageIndex = pageIndex;
        this.startDt = startDt;
        this.endDt = endDt;
        this.sortType = sortType;
        this.gradeId = gradeId;
        this.subId = subId;
        this.tchId = tchId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getStartDt() {
        return startDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public int getSortType() {
        return sortType;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getSubId() {
        return subId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order int, String, String, int, String, String, String has to match the reads below;
        // tchId is parcelled last even though only the constructor sets it.
        dest.writeInt(this.pageIndex);
        dest.writeString(this.startDt);
        dest.writeString(this.endDt);
        dest.writeInt(this.sortType);
        dest.writeString(this.gradeId);
        dest.writeString(this.subId);
        dest.writeString(this.tchId);
    }

    /**
     * Reads pageIndex and sortType with readInt and the five strings with readString, each in its
     * written slot.
     */
    protected MicroLessonRankingListRequest(Parcel in) {
        this.pageIndex = in.readInt();
        this.startDt = in.readString();
        this.endDt = in.readString();
        this.sortType = in.readInt();
        this.gradeId = in.readString();
        this.subId = in.readString();
        this.tchId = in.readString();
    }

    public static final Parcelable.Creator<MicroLessonRankingListRequest> CREATOR = new Parcelable.Creator<MicroLessonRankingListRequest>() {
        @Override
        public MicroLessonRankingListRequest createFromParcel(Parcel source) {
            return new MicroLessonRankingListRequest(source);
        }

        @Override
        public MicroLessonRankingListRequest[] newArray(int size) {
            return new MicroLessonRankingListRequest[size];
        }
    };
}
