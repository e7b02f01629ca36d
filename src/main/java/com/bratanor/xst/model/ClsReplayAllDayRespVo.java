/*
 * Gson target for one whole day of class replay: the recorder entries under "nvrInfo" and the
 * lesson time slots under "lessons". The getters return the decoded lists as they are, which are
 * null when a key is missing.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClsReplayAllDayRespVo {
    @SerializedName("nvrInfo")
    private List<NvrInfoVo> mNvrList;
    @SerializedName("lessons")
    private List<LessonVo> mLessonList;

    public List<NvrInfoVo> getNvrList() {
        return mNvrList;
    }

    public List<LessonVo> getLessonList() {
        return mLessonList;
    }

    /**
     * One lesson slot: start and end times as text, plus a readable description of the slot.
     */
    public static class LessonVo {
        @SerializedName("start")
        private String mStart;
        @SerializedName("end")
        private String mEnd;
        @SerializedName("timeDes")
        private String mDesc;

        public String getStart() {
            return mStart;
        }

        public String getEnd() {
            return mEnd;
        }

        public String getDesc() {
            return mDesc;
        }
    }

}
