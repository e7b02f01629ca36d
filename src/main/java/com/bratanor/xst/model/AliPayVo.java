package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 支付宝下单返回：调起支付宝用的订单串.
 */
public class AliPayVo {
    @SerializedName("str")
    private String mStr;

    public String getStr() {
        return mStr;
    }
}
