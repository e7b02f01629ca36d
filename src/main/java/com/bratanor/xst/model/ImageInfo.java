/*
 * Holds one album image path and its selected flag, both set by the two-argument constructor.
 */
package com.bratanor.xst.model;

/**
 * 相册里的一张图片及是否选中.
 */
public class ImageInfo {
    private String mPath;
    private boolean mSelected;

    public ImageInfo() {
    }

    public ImageInfo(String path, boolean selected) {
        this.mPath = path;
        this.mSelected = selected;
    }
}
