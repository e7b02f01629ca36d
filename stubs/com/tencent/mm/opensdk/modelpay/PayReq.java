/*
 * Stand-in for the WeChat open SDK (share to WeChat and WeChat Pay). WeChat is never installed
 * here, so nothing is sent and nothing is paid:
 * a payment request with the order fields the app server signed.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
