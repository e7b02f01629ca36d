/*
 * Stand-in for the Tencent QQ open SDK (share to QQ and QZone). QQ is never installed here, so a
 * share is not made:
 * the share result listener.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
