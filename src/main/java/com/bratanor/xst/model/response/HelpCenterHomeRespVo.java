package com.bratanor.xst.model.response;

import com.bratanor.xst.model.HelpCenterModuleVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 帮助中心首页: 各模块和模块下的问题.
 */
public class HelpCenterHomeRespVo {
    /**
     * 为 null 表示返回里没有 list.
     */
    @SerializedName("list")
    public List<HelpCenterModuleVo> mList;
}
