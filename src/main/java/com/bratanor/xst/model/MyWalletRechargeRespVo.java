/*
 * Gson response for the recharge page; mRecordList is bound to the JSON "list" key and holds the
 * recharge options.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 充值页：学豆余额和套餐.
 */
public class MyWalletRechargeRespVo {
    @SerializedName("overage")
    public String mOverage;
    @SerializedName("list")
    public List<MyWalletRechargeMealVo> mRecordList;
}
