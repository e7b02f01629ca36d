/*
 * Arguments for opening a micro-lesson detail screen, passed as a Parcelable. Each constructor
 * sets a different subset: tab-based ones leave watch time null, watch-time ones leave the tab at
 * 0. writeToParcel and the Parcel constructor handle the five fields in one fixed order.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开微课详情时带的参数.
 */
public class MicroLessonDetailConnVo implements Parcelable {
    private int mLessonId;
    private int mSelectTab;    // 默认选中的tab
    private String mWatchTime;    // 上次观看到的时间
    private String mPic;    // 播放器背景图
    /**
     * Stays -1 unless the four-argument constructor sets it; the Parcel write and read carry -1
     * through unchanged, so readers can test getPosition() >= 0.
     */
    private int mPosition = -1;    // 观看记录列表中的位置

    public MicroLessonDetailConnVo() {
    }

    /**
     * Leaves watch time and picture null and position at -1.
     */
    public MicroLessonDetailConnVo(int lessonId, int selectTab) {
        this.mLessonId = lessonId;
        this.mSelectTab = selectTab;
    }

    public MicroLessonDetailConnVo(int lessonId, int selectTab, String pic) {
        this.mLessonId = lessonId;
        this.mSelectTab = selectTab;
        this.mPic = pic;
    }

    /**
     * Leaves the selected tab at 0, so the first tab is chosen when this form is used.
     */
    public MicroLessonDetailConnVo(int lessonId, String watchTime, String pic) {
        this.mLessonId = lessonId;
        this.mWatchTime = watchTime;
        this.mPic = pic;
    }

    public MicroLessonDetailConnVo(int lessonId, String watchTime, String pic, int position) {
        this.mLessonId = lessonId;
        this.mWatchTime = watchTime;
        this.mPic = pic;
        this.mPosition = position;
    }

    public int getLessonId() {
        return mLessonId;
    }

    public int getSelectTab() {
        return mSelectTab;
    }

    public String getPic() {
        return mPic;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * int, int, string, string, int; the Parcel constructor reads these in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mLessonId);
        dest.writeInt(this.mSelectTab);
        dest.writeString(this.mWatchTime);
        dest.writeString(this.mPic);
        dest.writeInt(this.mPosition);
    }

    protected MicroLessonDetailConnVo(Parcel in) {
        this.mLessonId = in.readInt();
        this.mSelectTab = in.readInt();
        this.mWatchTime = in.readString();
        this.mPic = in.readString();
        this.mPosition = in.readInt();
    }

    public static final Creator<MicroLessonDetailConnVo> CREATOR = new Creator<MicroLessonDetailConnVo>() {
        @Override
        public MicroLessonDetailConnVo createFromParcel(Parcel source) {
            return new MicroLessonDetailConnVo(source);
        }

        @Override
        public MicroLessonDetailConnVo[] newArray(int size) {
            return new MicroLessonDetailConnVo[size];
        }
    };
}
