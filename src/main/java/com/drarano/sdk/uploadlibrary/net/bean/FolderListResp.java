/*
 * Adds the folder list as a payload to the common response fields.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

import java.util.List;

/**
 * 文件夹列表的应答
 */
public class FolderListResp extends BaseResp {

    public List<FolderBean> data;
}
