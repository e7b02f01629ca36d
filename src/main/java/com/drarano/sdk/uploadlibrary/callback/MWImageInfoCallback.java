/*
 * Delivers the image response on success, or an integer error code and message.
 */
package com.drarano.sdk.uploadlibrary.callback;

import com.drarano.sdk.uploadlibrary.net.bean.ImageInfo;

/**
 * 获取图片信息的回调
 */
public interface MWImageInfoCallback {

    void onSuccess(ImageInfo imageInfo);

    void onError(int errorCode, String errorMsg);
}
