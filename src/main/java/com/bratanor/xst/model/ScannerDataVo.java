/*
 * Pairs a local video path with its duration, both filled through setters. The duration is an int
 * of milliseconds, which caps it at about 24.8 days (2^31 ms).
 */
package com.bratanor.xst.model;

/**
 * 扫描到的一个本地视频.
 */
public class ScannerDataVo {
    private String path; // 本地视频的路径
    private int videoLength; // 视频时长(毫秒)

    public ScannerDataVo() {
    }

    public String getPath() {
        return path;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }
}
