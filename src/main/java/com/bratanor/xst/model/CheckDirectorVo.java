/*
 * Gson model holding one flag: whether the current user is a class director. If the key is absent,
 * the flag stays false.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 当前用户是否是班主任.
 */
public class CheckDirectorVo {
    @SerializedName("isClazzDirector")
    private boolean mIsClazzDirector;

    public boolean getIsClazzDirector() {
        return mIsClazzDirector;
    }
}
