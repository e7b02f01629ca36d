/*
 * Holds one attachment for publishing, with local paths before upload and server addresses after
 * it. The fields are public and written in place. The Parcelable pair must keep one order: path,
 * preview path, duration as a long, url, preview url, then id.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发布风采时的一个附件 (图片或视频).
 * <p>
 * 选好的附件以 ArrayList 放进 Fragment 的参数, 再随发布任务(PublishMienJob)交给 SubmitJobService 上传,
 * 上传后把服务端的地址写回这里再发布.
 */
public class PublishMienVo implements Parcelable {
    public String mPath; // 本地文件路径
    public String mPreviewPath; // 视频的本地预览图路径
    /**
     * 视频时长(毫秒), >= 0 表示视频, -1 表示图片.
     */
    public long mVideoDuration;
    public String mUrl; // 上传后的地址
    public String mPreviewUrl; // 上传后视频的封面地址
    public String mBacId; // 上传视频后的转码任务ID

    /**
     * This leaves mVideoDuration at 0, which by the rule above means a video, so a picture needs
     * mVideoDuration set to -1 explicitly.
     */
    public PublishMienVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPath);
        dest.writeString(this.mPreviewPath);
        dest.writeLong(this.mVideoDuration);
        dest.writeString(this.mUrl);
        dest.writeString(this.mPreviewUrl);
        dest.writeString(this.mBacId);
    }

    protected PublishMienVo(Parcel in) {
        this.mPath = in.readString();
        this.mPreviewPath = in.readString();
        this.mVideoDuration = in.readLong();
        this.mUrl = in.readString();
        this.mPreviewUrl = in.readString();
        this.mBacId = in.readString();
    }

    public static final Parcelable.Creator<PublishMienVo> CREATOR = new Parcelable.Creator<PublishMienVo>() {
        @Override
        public PublishMienVo createFromParcel(Parcel source) {
            return new PublishMienVo(source);
        }

        @Override
        public PublishMienVo[] newArray(int size) {
            return new PublishMienVo[size];
        }
    };
}
