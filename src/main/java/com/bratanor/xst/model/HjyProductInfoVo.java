/*
 * Read-only Gson target for a product: its id, name, state, trial settings, payment type, start
 * and end times as text, and the packages that can be bought for it. Numeric flags default to 0
 * and the package list to null when their keys are absent.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HjyProductInfoVo {
    @SerializedName("productId")
    private String mProductId;
    @SerializedName("productName")
    private String mProductName;
    @SerializedName("state")
    private int mState;//状态
    /**
     * Trial is an int flag rather than a boolean, so its raw value is returned to callers
     * unchanged.
     */
    @SerializedName("isTrial")
    private int mTrial;//是否试用
    /**
     * Trial length in days is held as a long.
     */
    @SerializedName("trialDay")
    private long mTrialDay;//试用天数
    @SerializedName("payType")
    private int mPayType;//支付方式
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("endTime")
    private String mEndTime;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and the getter hands
     * back that concrete type.
     */
    @SerializedName("groupList")
    private ArrayList<HjyGroupVo> mGroupList;//计费套餐列表

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public int getState() {
        return mState;
    }

    public int getTrial() {
        return mTrial;
    }

    public long getTrialDay() {
        return mTrialDay;
    }

    public int getPayType() {
        return mPayType;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    /**
     * Returns the decoded list itself, not a copy, so changes a caller makes are visible through
     * this object.
     */
    public ArrayList<HjyGroupVo> getGroupList() {
        return mGroupList;
    }
}
