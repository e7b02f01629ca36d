/*
 * Holds a parent's children names and the group they belong to. It uses Java Serializable, not
 * Parcelable, so instances can pass through intents or be stored as serialized objects.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 家长的孩子及孩子所在的群.
 */
public class ChildGroupVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("groupId")
    private String mGroupId;
    @SerializedName("childNames")
    private String mChildNames;

    public String getGroupId() {
        return mGroupId;
    }

    public String getChildNames() {
        return mChildNames;
    }
}
