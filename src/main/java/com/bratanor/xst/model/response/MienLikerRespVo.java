/*
 * Gson target for the users who liked an item, mapped from the key "list" into UserInfoVo entries.
 */
package com.bratanor.xst.model.response;

import com.bratanor.xst.model.UserInfoVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 风采点赞人列表的返回.
 */
public class MienLikerRespVo {
    @SerializedName("list")
    private List<UserInfoVo> mList;

    /**
     * 返回里没有 list 时为 null.
     */
    public List<UserInfoVo> getList() {
        return mList;
    }
}
