/*
 * Wraps a micro-lesson's share details in a server response, with Gson reading the nested object
 * from the key shareMiscroLessonVo. The wrapper and the nested ShareMicroLessonVo are both
 * Parcelable, so the pair can move between Android components. The wrapper writes the nested
 * object as one Parcelable and reads it back with that class's loader. Only the nested object
 * crosses the Parcel; the inherited response fields are not written.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShareDetialVo extends BaseRespVo implements Parcelable {

    /**
     * The JSON key is spelled shareMiscroLessonVo and must match the server exactly; if this name
     * and the server key differ, the field stays null.
     */
    @SerializedName("shareMiscroLessonVo")
    ShareMicroLessonVo mShareMicroLessonVo;

    public ShareMicroLessonVo getShareMicroLessonVo() {
        return mShareMicroLessonVo;
    }

    public void setShareMicroLessonVo(ShareMicroLessonVo shareMicroLessonVo) {
        this.mShareMicroLessonVo = shareMicroLessonVo;
    }

    /**
     * 分享的实体类
     */
    public static class ShareMicroLessonVo implements Parcelable {
        /**
         * title and content start with a fixed default string, so a share has text even if their
         * setters are never called.
         */
        private String title = "校视通";
        private String content = "校视通";
        private String shareChar; // 分享的渠道标识
        private String picUrl; // 缩略图地址
        private String url; // 分享的链接

        public ShareMicroLessonVo() {
        }

        public String getShareChar() {
            return shareChar;
        }

        public void setShareChar(String shareChar) {
            this.shareChar = shareChar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Writes five strings in the order title, content, shareChar, picUrl, url; the Parcel
         * constructor reads them in the same order, so both must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.shareChar);
            dest.writeString(this.picUrl);
            dest.writeString(this.url);
        }

        protected ShareMicroLessonVo(Parcel parcel) {
            this.title = parcel.readString();
            this.content = parcel.readString();
            this.shareChar = parcel.readString();
            this.picUrl = parcel.readString();
            this.url = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ShareMicroLessonVo> CREATOR = new
                Parcelable.Creator<ShareMicroLessonVo>() {
                    @Override
                    public ShareMicroLessonVo createFromParcel(Parcel source) {
                        return new ShareMicroLessonVo(source);
                    }

                    @Override
                    public ShareMicroLessonVo[] newArray(int size) {
                        return new ShareMicroLessonVo[size];
                    }
                };

    }

    public ShareDetialVo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If no share object is set, this writes a null marker, and readParcelable then returns
        // null.
        dest.writeParcelable(this.mShareMicroLessonVo, flags);
    }

    protected ShareDetialVo(Parcel in) {
        // Passes the nested class's loader so Android can find ShareMicroLessonVo's CREATOR when
        // rebuilding it.
        this.mShareMicroLessonVo = in.readParcelable(ShareMicroLessonVo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShareDetialVo> CREATOR = new Creator<ShareDetialVo>() {
        @Override
        public ShareDetialVo createFromParcel(Parcel source) {
            return new ShareDetialVo(source);
        }

        @Override
        public ShareDetialVo[] newArray(int size) {
            return new ShareDetialVo[size];
        }

    };
}
