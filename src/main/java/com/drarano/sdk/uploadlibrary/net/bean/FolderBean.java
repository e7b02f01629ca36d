/*
 * Plain id and name pair, with public fields named in snake case.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

/**
 * 云端文件夹：id 与名称
 */
public class FolderBean {

    public String id;
    public String folder_name;
}
