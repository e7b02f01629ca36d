/*
 * Read-only record of a file's upload key and its user, video and image resource ids; the video id
 * is a long, the image id a string, and the user has both a numeric id and a string rid.
 */
package com.drarano.sdk.uploadlibrary.net.bean;

/**
 * 待上传文件在云端的信息：上传key（存储路径）、用户及文件的资源id
 */
public class FileInfo {

    private String sourcePath;
    private long userId;
    private String userRid;
    private long videoRid;
    private String imageRid;

    /**
     * 文件上传时使用的key
     */
    public String getSourcePath() {
        return sourcePath;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserRid() {
        return userRid;
    }

    public long getVideoRid() {
        return videoRid;
    }

    public String getImageRid() {
        return imageRid;
    }
}
