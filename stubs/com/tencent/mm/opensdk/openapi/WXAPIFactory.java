/*
 * Stand-in for the WeChat open SDK (share to WeChat and WeChat Pay). WeChat is never installed
 * here, so nothing is sent and nothing is paid:
 * makes the API object. It reports WeChat as not installed and not supported, sends no request
 * (sendReq returns false) and has no WeChat answer to hand on (handleIntent returns false).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi(appId);
    }

    private static class NotInstalledApi implements IWXAPI {
        private String mAppId;
        private boolean mRegistered;

        NotInstalledApi(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            mRegistered = true;
            return true;
        }

        @Override
        public void unregisterApp() {
            mRegistered = false;
        }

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

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
