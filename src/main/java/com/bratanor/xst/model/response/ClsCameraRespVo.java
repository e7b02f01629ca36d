/*
 * Maps a JSON reply into a tree of grades; each grade holds classes, and each class holds camera
 * streams. Gson fills the public fields through their serialized names. GradeVo is only parsed.
 * ClsVo and CameraVo also implement Parcelable, so a class and its cameras can be handed between
 * Android components. ClsVo parcels its camera list by writing each CameraVo through its own
 * writeToParcel and reading it back through CameraVo.CREATOR.
 */
package com.bratanor.xst.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClsCameraRespVo {

    @SerializedName("cameraGradeList")
    public List<GradeVo> mGradeList;

    public static class GradeVo {
        @SerializedName("id")
        public String mId;
        @SerializedName("name")
        public String mName;
        /**
         * ClsVo uses the same JSON key one level deeper. Gson binds it per nesting level, so here
         * it yields classes and inside ClsVo it yields cameras.
         */
        @SerializedName("cameraClazzList")
        public List<ClsVo> mClsList;

    }

    public static class ClsVo implements Parcelable{
        @SerializedName("id")
        public String mId;
        @SerializedName("clazzName")
        public String mName;
        @SerializedName("cameraClazzList")
        public List<CameraVo> mCameraList;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, then name, then the camera list. The Parcel constructor must read them in
         * this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mId);
            dest.writeString(this.mName);
            // A null list is written as a -1 marker, which createTypedArrayList turns back into
            // null, so a missing list survives the round trip.
            dest.writeTypedList(this.mCameraList);
        }

        public ClsVo() {
        }

        protected ClsVo(Parcel in) {
            this.mId = in.readString();
            this.mName = in.readString();
            this.mCameraList = in.createTypedArrayList(CameraVo.CREATOR);
        }

        public static final Parcelable.Creator<ClsVo> CREATOR = new Parcelable.Creator<ClsVo>() {
            @Override
            public ClsVo createFromParcel(Parcel source) {
                return new ClsVo(source);
            }

            @Override
            public ClsVo[] newArray(int size) {
                return new ClsVo[size];
            }
        };
    }

    public static class CameraVo implements Parcelable {
        @SerializedName("rtmp")
        public String mRtmpUrl;
        @SerializedName("cameraType")
        public int mCameraType;
        @SerializedName("rtmpId")
        public String mRtmpId;

        public CameraVo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The int goes first, before the two strings, which differs from the field declaration
         * order. The Parcel constructor mirrors this order, and the two must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mCameraType);
            dest.writeString(this.mRtmpUrl);
            dest.writeString(this.mRtmpId);
        }

        protected CameraVo(Parcel in) {
            this.mCameraType = in.readInt();
            this.mRtmpUrl = in.readString();
            this.mRtmpId = in.readString();
        }

        public static final Parcelable.Creator<CameraVo> CREATOR = new Parcelable.Creator<CameraVo>() {
            @Override
            public CameraVo createFromParcel(Parcel source) {
                return new CameraVo(source);
            }

            @Override
            public CameraVo[] newArray(int size) {
                return new CameraVo[size];
            }
        };
    }
}
