/*
 * Gson response holding the balance string and the transaction entries parsed from the JSON "list"
 * key.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 钱包：学豆余额和交易记录.
 */
public class MyWalletRecordRespVo {
    @SerializedName("overage")
    public String mOverage;
    @SerializedName("list")
    public List<MyWalletRecordVo> mRecordList;
}
