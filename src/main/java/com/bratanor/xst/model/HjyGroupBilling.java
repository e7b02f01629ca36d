/*
 * Read-only Gson target for one live billing option within a package: its id, type, number of
 * billed days and price.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/* 直播资费套餐 */
public class HjyGroupBilling {

    @SerializedName("groupBillingId")
    private String mGroupBillingId;//计费套餐ID
    @SerializedName("billingType")
    private String mBillingType;//套餐类型
    /**
     * Days and price stay as strings, so callers must parse them before comparing or adding them.
     */
    @SerializedName("billingDay")
    private String mBillingDay;//套餐计费天数
    @SerializedName("price")
    private String mPrice;//套餐计费价格

    public String getGroupBillingId() {
        return mGroupBillingId;
    }

    public String getBillingType() {
        return mBillingType;
    }

    public String getBillingDay() {
        return mBillingDay;
    }

    public String getPrice() {
        return mPrice;
    }
}
