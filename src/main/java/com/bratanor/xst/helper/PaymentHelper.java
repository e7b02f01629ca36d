/*
 * Requests the payment-record totals for one province through the inherited getApiData, which
 * delivers a parsed HjyPaymentTotalRespVo to the callback and returns the Subscription.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.data.HjyCurrUserData;
import com.bratanor.xst.model.resp.HjyPaymentTotalRespVo;

import rx.Subscription;

public class PaymentHelper extends HjyHttpHelper {
    /**
     * 获取用户缴费记录统计
     */
    public static Subscription userPaymentTotal(long provinceId,
            DataCallback<HjyPaymentTotalRespVo> callback) {
        // The access token is read when the call is made, so the URL carries whatever token
        // CurrUserData holds at that moment.
        String url = "https://api.example/test-oauth/openapi/payment/total?terminalType=4&access_token="
                + HjyCurrUserData.getInstance().getAccessToken()
                + "&provinceId=" + provinceId;
        return getApiData(null, url, HjyPaymentTotalRespVo.class, callback);
    }
}
