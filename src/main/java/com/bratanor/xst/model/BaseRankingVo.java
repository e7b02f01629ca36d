package com.bratanor.xst.model;

import java.util.List;

/**
 * 排行榜的返回：排行列表、我的排名，微课排行另有累计数据.
 * 字段名即服务端的JSON键.
 */
public class BaseRankingVo {
    /** 排行列表 */
    public List<RankingVo> list;
    /** 我的排名，没有为null */
    public RankingVo myRank;
    /** 累计发布的微课节数 */
    public String lessonQuan;
    /** 累计观看人次 */
    public String viewQuan;
    /** 累计购买人次 */
    public String buyNum;
    /** 累计收益（学豆） */
    public String amount;
}
