/*
 * Gson wrapper whose getter returns the entries parsed from the JSON key "list", or null when that
 * key is absent.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 最新风采.
 */
public class LatestMienRespVo {
    @SerializedName("list")
    private List<MienInfoVo> mList;

    public List<MienInfoVo> getList() {
        return mList;
    }
}
