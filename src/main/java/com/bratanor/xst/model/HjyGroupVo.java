/*
 * Read-only Gson target for one live package: its id, name, price and a count, plus the billing
 * options it offers as HjyGroupBilling entries.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HjyGroupVo {

    @SerializedName("groupId")
    private String mGroupId;
    @SerializedName("groupName")
    private String mGroupName;
    @SerializedName("groupPrice")
    private String mGroupPrice;//套餐价格
    @SerializedName("number")
    private int mNumber;
    /**
     * Null when the "groupBillings" key is missing; callers should check for null before
     * iterating.
     */
    @SerializedName("groupBillings")
    private List<HjyGroupBilling> mGroupBillingList;//计费套餐列表

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getGroupPrice() {
        return mGroupPrice;
    }

    public int getNumber() {
        return mNumber;
    }

    public List<HjyGroupBilling> getGroupBillingList() {
        return mGroupBillingList;
    }
}
