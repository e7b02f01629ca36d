/*
 * Delivers the folder list on success, or a string error code with a message.
 */
package com.drarano.sdk.uploadlibrary.callback;

import com.drarano.sdk.uploadlibrary.net.bean.FolderBean;

import java.util.List;

/**
 * 获取已存在文件夹列表的回调
 */
public interface MWExsistFoldersCallback {

    void onSuccess(List<FolderBean> data);

    void onError(String code, String msg);
}
