package com.bratanor.xst.model;

/**
 * 微课剪辑的一个片段（开始、结束时间，单位秒，保持字符串形式以便拼回 "start,end,..." 串）.
 */
public class AddCuttingTimeVo {
    private String mStartTime;  // 片段开始（秒）
    private String mEndTime;    // 片段结束（秒）

    public AddCuttingTimeVo(String startTime, String endTime) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    /**
     * 开始时间的秒数，不是数字时为0
     */
    public int getStartProgressTime() {
        return toInt(mStartTime);
    }

    /**
     * 结束时间的秒数，不是数字时为0
     */
    public int getEndProgressTime() {
        return toInt(mEndTime);
    }

    private static int toInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
