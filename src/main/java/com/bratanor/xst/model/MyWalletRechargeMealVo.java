/*
 * A recharge option parsed by Gson into public fields: an id, a whole number of beans and the
 * money amount as a string.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 学豆充值套餐.
 */
public class MyWalletRechargeMealVo {
    @SerializedName("id")
    public int mId;
    @SerializedName("learnBeanNum")
    public int mLearnBeanNum;
    @SerializedName("moneyNum")
    public String mMoneyNum;    // 元
}
