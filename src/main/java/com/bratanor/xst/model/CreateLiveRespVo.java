/*
 * Gson target for a live-creation reply: the created activity's id and the list of resulting live
 * streams, added to the fields of BaseRespVo.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateLiveRespVo extends BaseRespVo {
    @SerializedName("activityId")
    private String mMienId;
    @SerializedName("liveVo")
    private List<LiveVo> mLiveList;

    public String getMienId() {
        return mMienId;
    }

    public List<LiveVo> getLiveList() {
        return mLiveList;
    }
}
