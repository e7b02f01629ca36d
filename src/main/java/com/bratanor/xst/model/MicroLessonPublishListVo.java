/*
 * One expandable settings group on the publish page, filled by Gson with its options in TypeBean
 * entries. The UI updates the displayed choice through setSelectedName and marks options through
 * setSelected, changing these objects in place.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 发布微课页的一个设置分组（可展开选择）.
 */
public class MicroLessonPublishListVo {
    @SerializedName("groupId")
    private int mGroupId;
    @SerializedName("groupType")
    private int mGroupType;
    @SerializedName("name")
    private String mName;
    /**
     * Text shown for the current choice; starts from JSON and is replaced through setSelectedName
     * when the user picks an option.
     */
    @SerializedName("selectedName")
    private String mSelectedName;
    @SerializedName("type")
    private List<TypeBean> mType;

    public int getGroupId() {
        return mGroupId;
    }

    public int getGroupType() {
        return mGroupType;
    }

    public String getName() {
        return mName;
    }

    public String getSelectedName() {
        return mSelectedName;
    }

    public void setSelectedName(String selectedName) {
        this.mSelectedName = selectedName;
    }

    public List<TypeBean> getType() {
        return mType;
    }

    /**
     * One option in the group; its selected flag starts from JSON and can be changed in place.
     */
    public static class TypeBean {
        @SerializedName("name")
        private String mName;
        @SerializedName("selected")
        private boolean mSelected;

        public String getName() {
            return mName;
        }

        public void setSelected(boolean selected) {
            this.mSelected = selected;
        }
    }
}
