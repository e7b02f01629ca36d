/*
 * One transaction entry stored in public fields. The amount stays a string, and Gson accepts it
 * under either num or learnBeanNum.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 一条学豆交易记录（也用于学豆余额）.
 */
public class MyWalletRecordVo {
    /**
     * If both keys are present, the one appearing later in the JSON is kept.
     */
    @SerializedName(value = "num", alternate = {"learnBeanNum"})
    public String mNum;    // 学豆数（余额的回答为 learnBeanNum）
    @SerializedName("type")
    public int mType;    // 2：收入，1、3、4、5：支出
    @SerializedName("businessType")
    public int mBusinessType;
    @SerializedName("name")
    public String mName;
    @SerializedName("time")
    public String mTime;
}
