/*
 * Gson target for the home banner response: @SerializedName maps the JSON key "list" onto mList,
 * so the field can keep its m prefix.
 */
package com.bratanor.xst.model.response;

import com.bratanor.xst.model.BannerVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页轮播图的返回.
 */
public class BannerRespVo {
    @SerializedName("list")
    private List<BannerVo> mList;

    /**
     * 返回里没有 list 时为 null.
     */
    public List<BannerVo> getList() {
        return mList;
    }
}
