/*
 * Full micro-lesson detail: Gson fills it from JSON, and Parcelable lets it move between screens.
 * The outer object holds one ListBean, despite the JSON key "list", plus a list of document
 * entries whose page images are URL strings. Each of the three classes pairs writeToParcel with a
 * Parcel constructor that reads fields in the same order. ListBean's purchase and collect flags
 * are also set locally, so the screen can reflect a change without fetching again.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课详情.
 */
public class MicroLessonDetailVo implements Parcelable {
    /**
     * A single lesson object, not a collection, even though its JSON key and getter say "list".
     */
    @SerializedName("list")
    private ListBean mList;
    @SerializedName("docList")
    private ArrayList<DocListBean> mDocList;    // PPT文档

    public MicroLessonDetailVo() {
    }

    public ListBean getList() {
        return mList;
    }

    public ArrayList<DocListBean> getDocList() {
        return mDocList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class before the fields, which is why the reader
        // needs a class loader.
        dest.writeParcelable(this.mList, flags);
        // writeTypedList writes the size then each element, and writes -1 for a null list, so
        // createTypedArrayList gives null back instead of an empty list.
        dest.writeTypedList(this.mDocList);
    }

    protected MicroLessonDetailVo(Parcel in) {
        // Uses ListBean's class loader so the class name written by writeParcelable can be
        // resolved when unparceling.
        this.mList = in.readParcelable(ListBean.class.getClassLoader());
        // Rebuilds elements with DocListBean.CREATOR; a null list written above comes back as
        // null.
        this.mDocList = in.createTypedArrayList(DocListBean.CREATOR);
    }

    public static final Creator<MicroLessonDetailVo> CREATOR = new Creator<MicroLessonDetailVo>() {
        @Override
        public MicroLessonDetailVo createFromParcel(Parcel source) {
            return new MicroLessonDetailVo(source);
        }

        @Override
        public MicroLessonDetailVo[] newArray(int size) {
            return new MicroLessonDetailVo[size];
        }
    };

    /**
     * Lesson fields as the detail screen shows them; numbers, strings and three flags, all
     * parcelled in declaration order.
     */
    public static class ListBean implements Parcelable {
        @SerializedName("lessonId")
        private int mLessonId;
        @SerializedName("userId")
        private int mUserId;    // 发布老师
        @SerializedName("schId")
        private String mSchId;
        @SerializedName("lessonName")
        private String mLessonName;
        /**
         * Kept as a string, so callers parse it before any arithmetic.
         */
        @SerializedName("price")
        private String mPrice;    // 学豆价格
        @SerializedName("instroduction")
        private String mInstroduction;
        @SerializedName("createTime")
        private String mCreateTime;
        @SerializedName("publishGraName")
        private String mPublishGraName;
        @SerializedName("publishSubName")
        private String mPublishSubName;
        @SerializedName("viewNum")
        private int mViewNum;
        @SerializedName("name")
        private String mName;    // 老师姓名
        @SerializedName("headUrl")
        private String mHeadUrl;
        @SerializedName("schName")
        private String mSchName;
        @SerializedName("subject")
        private String mSubject;
        /**
         * A caller wanting separate points splits on commas; "a,b" gives two entries.
         */
        @SerializedName("point")
        private String mPoint;    // 知识点，逗号分隔
        @SerializedName("sourceUrl")
        private String mSourceUrl;
        @SerializedName("watchTime")
        private String mWatchTime;
        /**
         * Any value other than 1 means processing is not finished.
         */
        @SerializedName("bacStatus")
        private int mBacStatus;    // 视频处理状态，1：完成
        @SerializedName("buyNum")
        private int mBuyNum;
        @SerializedName("income")
        private String mIncome;
        @SerializedName("isOwn")
        private boolean mIsOwn;    // 是否是自己的微课
        @SerializedName("isBuy")
        private boolean mIsBuy;    // 是否已购买
        @SerializedName("isCollect")
        private boolean mIsCollect;    // 是否已收藏

        public ListBean() {
        }

        public int getLessonId() {
            return mLessonId;
        }

        public int getUserId() {
            return mUserId;
        }

        public String getSchId() {
            return mSchId;
        }

        public String getLessonName() {
            return mLessonName;
        }

        public String getPrice() {
            return mPrice;
        }

        public String getInstroduction() {
            return mInstroduction;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public String getPublishGraName() {
            return mPublishGraName;
        }

        public String getPublishSubName() {
            return mPublishSubName;
        }

        public int getViewNum() {
            return mViewNum;
        }

        public String getName() {
            return mName;
        }

        public String getHeadUrl() {
            return mHeadUrl;
        }

        public String getSchName() {
            return mSchName;
        }

        public String getSubject() {
            return mSubject;
        }

        public String getPoint() {
            return mPoint;
        }

        public String getSourceUrl() {
            return mSourceUrl;
        }

        public String getWatchTime() {
            return mWatchTime;
        }

        public int getBacStatus() {
            return mBacStatus;
        }

        public int getBuyNum() {
            return mBuyNum;
        }

        public String getIncome() {
            return mIncome;
        }

        /**
         * Returned from the JSON flag; no setter exists, so it does not change locally.
         */
        public boolean getIsOwn() {
            return mIsOwn;
        }

        /**
         * Returns mIsBuy; the getter name drops the "Is" that the setter keeps.
         */
        public boolean getBuy() {
            return mIsBuy;
        }

        /**
         * Lets the screen mark the lesson bought after a purchase, without parsing a new response.
         */
        public void setIsBuy(boolean isBuy) {
            this.mIsBuy = isBuy;
        }

        public boolean getIsCollect() {
            return mIsCollect;
        }

        /**
         * Changes the state that getCollect turns into the request value.
         */
        public void setIsCollect(boolean isCollect) {
            this.mIsCollect = isCollect;
        }

        /**
         * 收藏请求里要带的当前收藏状态：1 已收藏，0 未收藏
         */
        public int getCollect() {
            // After setIsCollect(true), this returns 1; after setIsCollect(false), it returns 0.
            return mIsCollect ? 1 : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Sequence must match the Parcel constructor: two ints, nine strings, int, six strings,
         * two ints, one string, then three flag bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mLessonId);
            dest.writeInt(this.mUserId);
            dest.writeString(this.mSchId);
            dest.writeString(this.mLessonName);
            dest.writeString(this.mPrice);
            dest.writeString(this.mInstroduction);
            dest.writeString(this.mCreateTime);
            dest.writeString(this.mPublishGraName);
            dest.writeString(this.mPublishSubName);
            dest.writeInt(this.mViewNum);
            dest.writeString(this.mName);
            dest.writeString(this.mHeadUrl);
            dest.writeString(this.mSchName);
            dest.writeString(this.mSubject);
            dest.writeString(this.mPoint);
            dest.writeString(this.mSourceUrl);
            dest.writeString(this.mWatchTime);
            dest.writeInt(this.mBacStatus);
            dest.writeInt(this.mBuyNum);
            dest.writeString(this.mIncome);
            // Parcel has no boolean write here, so each flag goes out as byte 1 or 0.
            dest.writeByte(this.mIsOwn ? (byte) 1 : (byte) 0);
            dest.writeByte(this.mIsBuy ? (byte) 1 : (byte) 0);
            dest.writeByte(this.mIsCollect ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads fields in the same sequence as writeToParcel; reading one out of order shifts all
         * later values.
         */
        protected ListBean(Parcel in) {
            this.mLessonId = in.readInt();
            this.mUserId = in.readInt();
            this.mSchId = in.readString();
            this.mLessonName = in.readString();
            this.mPrice = in.readString();
            this.mInstroduction = in.readString();
            this.mCreateTime = in.readString();
            this.mPublishGraName = in.readString();
            this.mPublishSubName = in.readString();
            this.mViewNum = in.readInt();
            this.mName = in.readString();
            this.mHeadUrl = in.readString();
            this.mSchName = in.readString();
            this.mSubject = in.readString();
            this.mPoint = in.readString();
            this.mSourceUrl = in.readString();
            this.mWatchTime = in.readString();
            this.mBacStatus = in.readInt();
            this.mBuyNum = in.readInt();
            this.mIncome = in.readString();
            // Any nonzero byte reads as true, matching the 1 or 0 written above.
            this.mIsOwn = in.readByte() != 0;
            this.mIsBuy = in.readByte() != 0;
            this.mIsCollect = in.readByte() != 0;
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    /**
     * One attached document (a PPT, say) shown as page images, one URL string per page.
     */
    public static class DocListBean implements Parcelable {
        @SerializedName("name")
        private String mName;
        @SerializedName("fileType")
        private String mFileType;
        @SerializedName("imgsArray")
        private ArrayList<String> mImgsArray;    // 文档各页图片

        public DocListBean() {
        }

        public String getName() {
            return mName;
        }

        public String getFileType() {
            return mFileType;
        }

        public ArrayList<String> getImgsArray() {
            return mImgsArray;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mName);
            dest.writeString(this.mFileType);
            // writeStringList writes the count then each string, with -1 for a null list.
            dest.writeStringList(this.mImgsArray);
        }

        protected DocListBean(Parcel in) {
            this.mName = in.readString();
            this.mFileType = in.readString();
            // createStringArrayList returns null when the writer stored a null list, so callers
            // must handle null as well as empty.
            this.mImgsArray = in.createStringArrayList();
        }

        public static final Creator<DocListBean> CREATOR = new Creator<DocListBean>() {
            @Override
            public DocListBean createFromParcel(Parcel source) {
                return new DocListBean(source);
            }

            @Override
            public DocListBean[] newArray(int size) {
                return new DocListBean[size];
            }
        };
    }
}
