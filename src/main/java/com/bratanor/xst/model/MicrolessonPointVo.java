/*
 * Wraps the single "point" string from JSON; getPoint returns it, or null when the key is absent.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微课知识点.
 */
public class MicrolessonPointVo {
    @SerializedName("point")
    private String mPoint;

    public String getPoint() {
        return mPoint;
    }
}
