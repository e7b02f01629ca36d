/*
 * Three outcomes for an upload: progress fractions, the resulting file id, or an integer error
 * code with message.
 */
package com.drarano.sdk.uploadlibrary.callback;

/**
 * 上传文件的回调
 */
public interface MWUploadCallback {

    /**
     * 上传进度，0.0 - 1.0
     */
    void onUploading(double progress);

    /**
     * 上传完成并通知云端成功，返回云端给出的文件id
     */
    void onSuccess(String vid);

    void onError(int errorCode, String errorMsg);
}
