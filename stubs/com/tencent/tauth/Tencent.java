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

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError());
        }
    }
}
