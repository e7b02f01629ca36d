/*
 * Stand-in for the Tencent QQ open SDK (share to QQ and QZone). QQ is never installed here, so a
 * share is not made:
 * each share answers the listener at once with onError (QQ not installed).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    /**
     * 未安装QQ的错误码
     */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ", "QQ is not installed"));
        }
    }
}
