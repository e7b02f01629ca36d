/*
 * Reports lesson upload state: a draft-list refresh, a progress value, or returned video data. The
 * data is a plain Object whose real class depends on the type, so receivers must check getType
 * before casting. The one-argument constructor leaves it null.
 */
package com.bratanor.xst.eventbus;

/**
 * 微课上传进度/结果事件
 */
public class UploadProgressEvent {

    public enum Type {
        /**
         * 推送成功，刷新草稿箱列表
         */
        TYPE_PUSH_MICROLESSON_DRAFTBOX_DATA_LIST,
        /**
         * 视频上传进度，数据为Integer百分比
         */
        TYPE_MICROLESSON_ROOM_PROGRESS_TYPE_UPLOAD,
        /**
         * 视频信息，数据为MNRespVo
         */
        TYPE_MICROLESSON_GETBACDATA
    }

    private Type mType;
    private Object mData;

    public UploadProgressEvent(Type type) {
        mType = type;
    }

    public UploadProgressEvent(Type type, Object data) {
        mType = type;
        mData = data;
    }

    public Type getType() {
        return mType;
    }

    public Object getData() {
        return mData;
    }
}
