package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 排行榜的一行: 微课排行 / 评课排行.
 */
public class RankingVo {
    @SerializedName("no")
    public int mNo; // 名次
    @SerializedName("tchId")
    public String mTchId; // 老师ID
    @SerializedName("tchName")
    public String mTchName; // 老师名字
    @SerializedName("headUrl")
    public String mHeadUrl; // 老师头像
    /**
     * 排行的数值, 按服务端返回的文本保存, 页面再按排序方式格式化.
     */
    @SerializedName("num")
    public String mNum;
    @SerializedName("unit")
    public String mUnit; // 数值的单位
    /**
     * 是否是自己的排名 (列表第一行), 本地使用.
     */
    public boolean isMyRank;
}
