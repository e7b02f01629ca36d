/*
 * Stand-in for the Alipay SDK (app payment). There is no Alipay app to pay with here: payV2
 * answers at once with resultStatus "4000" (payment failed), so nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * 发起支付，返回结果（resultStatus、result、memo）
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝客户端未安装，支付失败");
        return result;
    }
}
