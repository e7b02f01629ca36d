/*
 * Stand-in for the WeChat open SDK (share to WeChat and WeChat Pay). WeChat is never installed
 * here, so nothing is sent and nothing is paid:
 * receives requests from and answers of WeChat (implemented by the WXEntryActivity and
 * WXPayEntryActivity screens).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
