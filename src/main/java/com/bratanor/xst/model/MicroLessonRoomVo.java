/*
 * Holds the parsed teacher room payload: four summary figures plus separate draft and published
 * lesson lists, with each element built by Gson from its own nested class. Every getter returns
 * the stored field itself, so a caller that edits a returned list changes this object. Among the
 * nested types, only draft items expose setters, for their record status and a local progress
 * value. Published items offer getters only.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 老师的微课室：统计、草稿和已发布列表.
 */
public class MicroLessonRoomVo {
    @SerializedName("watchNum")
    private int mWatchNum;
    @SerializedName("questionNum")
    private int mQuestionNum;
    @SerializedName("buyNum")
    private int mBuyNum;
    /**
     * Kept as the raw JSON text rather than a number, so its format reaches the caller unchanged
     * and any arithmetic needs parsing first.
     */
    @SerializedName("income")
    private String mIncome;
    @SerializedName("draftList")
    private List<DraftListBean> mDraftList;
    @SerializedName("publishList")
    private List<PublishListBean> mPublishList;

    public int getWatchNum() {
        return mWatchNum;
    }

    public int getQuestionNum() {
        return mQuestionNum;
    }

    public int getBuyNum() {
        return mBuyNum;
    }

    public String getIncome() {
        return mIncome;
    }

    public List<DraftListBean> getDraftList() {
        return mDraftList;
    }

    public List<PublishListBean> getPublishList() {
        return mPublishList;
    }

    /**
     * One draft lesson. lessonId and draftId are ints, while bacId, clsId and clsRecId are
     * strings, so those three are compared with equals rather than ==.
     */
    public static class DraftListBean {
        @SerializedName("lessonId")
        private int mLessonId;
        @SerializedName("draftId")
        private int mDraftId;
        @SerializedName("lessonName")
        private String mLessonName;
        @SerializedName("coverUrl")
        private String mCoverUrl;
        @SerializedName("length")
        private String mLength;
        @SerializedName("createTime")
        private String mCreateTime;
        @SerializedName("bacId")
        private String mBacId;
        @SerializedName("bacStatus")
        private int mBacStatus;
        @SerializedName("clsId")
        private String mClsId;
        @SerializedName("clsRecId")
        private String mClsRecId;
        @SerializedName("recordStatus")
        private int mRecordStatus;
        @SerializedName("recordType")
        private int mRecordType;
        private int mProgress;    // 上传进度

        public int getLessonId() {
            return mLessonId;
        }

        public int getDraftId() {
            return mDraftId;
        }

        public String getLessonName() {
            return mLessonName;
        }

        public String getCoverUrl() {
            return mCoverUrl;
        }

        public String getLength() {
            return mLength;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public String getBacId() {
            return mBacId;
        }

        public int getBacStatus() {
            return mBacStatus;
        }

        public String getClsId() {
            return mClsId;
        }

        public String getClsRecId() {
            return mClsRecId;
        }

        public int getRecordStatus() {
            return mRecordStatus;
        }

        /**
         * Changes the record status in place on this parsed object; nothing is sent anywhere from
         * here.
         */
        public void setRecordStatus(int recordStatus) {
            this.mRecordStatus = recordStatus;
        }

        public int getRecordType() {
            return mRecordType;
        }

        /**
         * Stores the value exactly as given, with no range check.
         */
        public void setProgress(int progress) {
            this.mProgress = progress;
        }
    }

    /**
     * One published lesson: besides the fields shared with a draft it carries date, watch, buy and
     * price figures, and it has no setters, so it stays as parsed.
     */
    public static class PublishListBean {
        @SerializedName("lessonId")
        private int mLessonId;
        @SerializedName("tId")
        private int mTId;
        @SerializedName("lessonName")
        private String mLessonName;
        @SerializedName("coverUrl")
        private String mCoverUrl;
        @SerializedName("length")
        private String mLength;
        @SerializedName("createTime")
        private String mCreateTime;
        @SerializedName("date")
        private String mDate;
        @SerializedName("watchNum")
        private int mWatchNum;
        @SerializedName("buyNum")
        private int mBuyNum;
        /**
         * Parsed as a double, so prices that are not exact binary fractions can show rounding when
         * used in arithmetic.
         */
        @SerializedName("buyPrice")
        private double mBuyPrice;
        @SerializedName("recordStatus")
        private int mRecordStatus;
        @SerializedName("recordType")
        private int mRecordType;

        public int getLessonId() {
            return mLessonId;
        }

        /**
         * Getter for the "tId" key; the name keeps the lower-case t as it stands.
         */
        public int gettId() {
            return mTId;
        }

        public String getLessonName() {
            return mLessonName;
        }

        public String getCoverUrl() {
            return mCoverUrl;
        }

        public String getLength() {
            return mLength;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public String getDate() {
            return mDate;
        }

        public int getWatchNum() {
            return mWatchNum;
        }

        public int getBuyNum() {
            return mBuyNum;
        }

        public double getBuyPrice() {
            return mBuyPrice;
        }

        public int getRecordStatus() {
            return mRecordStatus;
        }

        public int getRecordType() {
            return mRecordType;
        }
    }
}
