/*
 * Stand-in for the Tencent QQ open SDK (share to QQ and QZone). QQ is never installed here, so a
 * share is not made:
 * an error reported to the listener (QQ not installed; the app reads no detail).
 */
package com.tencent.tauth;

public class UiError {
}
