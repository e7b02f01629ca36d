/*
 * Stand-in for the WeChat open SDK (share to WeChat and WeChat Pay). WeChat is never installed
 * here, so nothing is sent and nothing is paid:
 * makes the API object. It reports WeChat as not installed and not supported and sends no request
 * (sendReq returns false).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi();
    }

    private static class NotInstalledApi implements IWXAPI {
        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
