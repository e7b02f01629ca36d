/*
 * Public-field Gson model for a meal plan offered for a child. The isBuy key is read into mBought,
 * where 1 means the plan has been bought.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 孩子的套餐.
 */
public class ChildMealVo {
    @SerializedName("mealId")
    public int mMealId;
    @SerializedName("mealName")
    public String mMealName;
    @SerializedName("amount")
    public float mAmount;    // 价格（元）
    @SerializedName("endDate")
    public String mEndDate;
    @SerializedName("isBuy")
    public int mBought;    // 1：已购买
}
