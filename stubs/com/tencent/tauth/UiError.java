/*
 * Stand-in for the Tencent QQ open SDK (share to QQ and QZone). QQ is never installed here, so a
 * share is not made:
 * an error reported to the listener.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
