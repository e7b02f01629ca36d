/*
 * Gson target for the data used to build an assessment. It holds the available assessment tables
 * and the available comment aspects. Each entry has a public int selection flag that callers may
 * change. Aspects compare equal by id alone, so collections can match a selected aspect against
 * the server list.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 评课表模板和评语列表.
 */
public class CreateAssessTableRespVo {
    @SerializedName("assessTableList")
    private List<AssessTableVo> mAssessTableList;
    @SerializedName("aspectList")
    private List<AspectVo> mAspectList;

    public List<AssessTableVo> getAssessTableList() {
        return mAssessTableList;
    }

    public List<AspectVo> getAspectList() {
        return mAspectList;
    }

    public static class AssessTableVo {
        @SerializedName("id")
        private String mId;
        @SerializedName("name")
        private String mName;
        @SerializedName("desc")
        private String mDesc;
        @SerializedName("isSelect")
        public int mSelected;    // 1：已选中

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getDesc() {
            return mDesc;
        }
    }

    public static class AspectVo {
        @SerializedName("id")
        private String mId;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("isSelect")
        public int mSelected;    // 1：已选中

        public String getId() {
            return mId;
        }

        public String getDesc() {
            return mDesc;
        }

        /**
         * 同一个评语（ID相同）视为相等
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false. It also accepts
            // subclasses of AspectVo.
            if (!(o instanceof AspectVo)) {
                return false;
            }
            AspectVo other = (AspectVo) o;
            // Two null ids count as equal. Description and selection flag are ignored, so two
            // aspects with id "3" but different mSelected are equal, and a HashSet keeps only one
            // of them.
            return mId == null ? other.mId == null : mId.equals(other.mId);
        }

        @Override
        public int hashCode() {
            // Built from the id alone to match equals, with 0 for a null id. Equal aspects
            // therefore land in the same hash bucket.
            return mId == null ? 0 : mId.hashCode();
        }
    }
}
