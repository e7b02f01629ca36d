/*
 * Errors here carry a string code, not an integer one.
 */
package com.drarano.sdk.uploadlibrary.callback;

/**
 * 创建文件夹的回调，成功时返回新文件夹的id
 */
public interface MWCreateFolderCallback {

    void onSuccess(String id);

    void onError(String code, String msg);
}
