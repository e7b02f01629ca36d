/*
 * Stand-in for the WeChat open SDK (share to WeChat and WeChat Pay). WeChat is never installed
 * here, so nothing is sent and nothing is paid:
 * the API object.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
