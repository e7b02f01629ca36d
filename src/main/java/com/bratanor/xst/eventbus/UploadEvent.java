/*
 * Describes publishing, deleting or uploading a recorded lesson video. The class is Serializable
 * so it can be handed to the upload service, and for the same reason its optional data must be
 * Serializable too. The one-argument constructor leaves the data null.
 */
package com.bratanor.xst.eventbus;

import java.io.Serializable;

/**
 * 微课录制/上传事件，也作为参数传给上传服务
 */
public class UploadEvent implements Serializable {

    public enum Type {
        /**
         * 发布录制的视频
         */
        EXTRA_PUBLISH_DATA,
        /**
         * 删除录制的视频
         */
        EXTRA_DEL_VIDEO,
        /**
         * 上传文件（数据为文件路径）
         */
        EXTRA_UPLOAD_DATA
    }

    private Type mType;
    private Serializable mData;

    public UploadEvent(Type type) {
        mType = type;
    }

    public UploadEvent(Type type, Serializable data) {
        mType = type;
        mData = data;
    }

    public Type getType() {
        return mType;
    }

    public Serializable getData() {
        return mData;
    }
}
