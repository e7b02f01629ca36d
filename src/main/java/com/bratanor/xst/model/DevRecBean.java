/*
 * Gson maps the response's "list" into DevRec slots whose start and end arrive as strings. Each
 * slot also carries start and end as seconds of the day, set through the three-argument
 * constructor or the setters, plus a flag for newly chosen slots and LabelVo marks on a morning or
 * afternoon axis. Fields without @SerializedName stay at 0, false or null unless that constructor
 * or a setter fills them.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 第三方设备某天的录像（预约）时间段.
 */
public class DevRecBean {
    @SerializedName("list")
    private List<DevRec> mDevRecBean;

    public List<DevRec> getDevRecBean() {
        return mDevRecBean;
    }

    public void setDevRecBean(List<DevRec> devRecBean) {
        this.mDevRecBean = devRecBean;
    }

    public static class DevRec {
        @SerializedName("startTime")
        private String mStartTime;    // HH:mm:ss
        @SerializedName("endTime")
        private String mEndTime;
        /**
         * Per the field comment this counts seconds of the day, e.g. 08:30:00 gives 8*3600 + 30*60
         * = 30600; a full day is 86400, well within int range.
         */
        private int mStartMillisecond;    // 开始（当天的秒数）
        private int mEndMillisecond;
        private boolean mSelected;    // 是否是本次新选的时间段
        private List<LabelVo> mLabels;    // 在时间轴上的标记

        public DevRec() {
        }

        /**
         * Builds a slot locally rather than from JSON; the start and end strings stay null and the
         * label list stays null.
         */
        public DevRec(int startMillisecond, int endMillisecond, boolean selected) {
            this.mStartMillisecond = startMillisecond;
            this.mEndMillisecond = endMillisecond;
            this.mSelected = selected;
        }

        public String getStartTime() {
            return mStartTime;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public int getStartMillisecond() {
            return mStartMillisecond;
        }

        public void setStartMillisecond(int startMillisecond) {
            this.mStartMillisecond = startMillisecond;
        }

        public int getEndMillisecond() {
            return mEndMillisecond;
        }

        public void setEndMillisecond(int endMillisecond) {
            this.mEndMillisecond = endMillisecond;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public List<LabelVo> getLabels() {
            return mLabels;
        }

        public void setLabels(List<LabelVo> labels) {
            this.mLabels = labels;
        }

        public static class LabelVo {
            /**
             * The tag chooses the axis (0 morning, 1 afternoon) and mValues gives the position on
             * that axis in seconds.
             */
            private int mTag;    // 0：上午轴，1：下午轴
            private int mValues;    // 在轴上的秒数
            private boolean mSelected;

            public LabelVo() {
            }

            /**
             * There is no setter for mSelected, so a label's selection state is fixed when it is
             * constructed.
             */
            public LabelVo(boolean selected) {
                this.mSelected = selected;
            }

            public int getTag() {
                return mTag;
            }

            public void setTag(int tag) {
                this.mTag = tag;
            }

            public int getValues() {
                return mValues;
            }

            public void setValues(int values) {
                this.mValues = values;
            }

            public boolean isSelected() {
                return mSelected;
            }
        }
    }
}
