/*
 * Holds one statistic for the top of the micro-lesson room: a value string and its description,
 * both set by the two-argument constructor.
 */
package com.bratanor.xst.model;

/**
 * 微课室顶部的统计项：数值和说明.
 */
public class MicroLessonListRoomMenu {
    private String mTypeNum;
    private String mTyPeDesc;

    public MicroLessonListRoomMenu() {
    }

    /**
     * Both values are strings, so a numeric figure must be formatted before it is passed in.
     */
    public MicroLessonListRoomMenu(String typeNum, String tyPeDesc) {
        this.mTypeNum = typeNum;
        this.mTyPeDesc = tyPeDesc;
    }

    public String getTypeNum() {
        return mTypeNum;
    }

    public String getTyPeDesc() {
        return mTyPeDesc;
    }
}
