/*
 * Same shape as MienListRespVo: a server time string plus parsed MienInfoVo items. Each is null
 * when its key is missing.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的风采列表.
 */
public class MyMienRespVo {
    @SerializedName("serviceTime")
    private String mServiceTime;
    @SerializedName("list")
    private List<MienInfoVo> mList;

    public String getServiceTime() {
        return mServiceTime;
    }

    public List<MienInfoVo> getList() {
        return mList;
    }
}
