/*
 * Holds a video ID, cover and play address. The @SerializedName keys let Gson build it from a
 * JsonObject with exactly those names, which is how MicrolessonUploadFilesService creates it.
 */
package com.bratanor.xst.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 微课视频上传完成后服务端返回的视频信息.
 */
public class MNRespVo {
    @SerializedName("bacId")
    private String mBacId; // 转码任务ID
    @SerializedName("coverUrl")
    private String mCoverUrl; // 封面
    @SerializedName("playUrl")
    private String mPlayUrl; // 播放地址

    public String getBacId() {
        return mBacId;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }
}
