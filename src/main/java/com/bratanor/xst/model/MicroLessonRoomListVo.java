/*
 * Gson maps the JSON "list" array into mList, and getList returns it; the value is null when the
 * key is absent.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的微课（草稿箱/已发布）列表.
 */
public class MicroLessonRoomListVo {
    @SerializedName("list")
    private List<HybridRoomlistVo> mList;

    public List<HybridRoomlistVo> getList() {
        return mList;
    }
}
