package com.bratanor.xst.model.response;

import com.bratanor.xst.model.HelpCenterQuesVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 帮助中心: 一个模块下更多的问题.
 */
public class HelpCenterMoreRespVo {
    /**
     * 为 null 表示返回里没有 list.
     */
    @SerializedName("list")
    public List<HelpCenterQuesVo> mList;
}
