package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户积分的返回.
 */
public class PointsRespVo {
    /**
     * 当前积分, 没有时为 0.
     */
    @SerializedName("points")
    public int mPoints;
}
