/*
 * Stand-in for the WeChat open SDK (share to WeChat and WeChat Pay). WeChat is never installed
 * here, so nothing is sent and nothing is paid:
 * the API object.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
