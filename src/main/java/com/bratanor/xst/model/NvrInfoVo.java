/*
 * Holds the login data for one NVR channel, parsed by Gson and passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must list the six fields in the same
 * order and with matching types, five strings then one int. Any change to one side must be made on
 * the other as well.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * NVR (海康录像机) 一个通道的登录信息.
 * 端口和通道号按服务端返回的字符串保存, 使用时再转成数字.
 */
public class NvrInfoVo implements Parcelable {
    @SerializedName("wanIp")
    private String mWanIp; // NVR的外网IP
    /**
     * The port is text, for example "8000", and must go through Integer.parseInt before use; that
     * call throws on null or non-numeric text.
     */
    @SerializedName("wanPort")
    private String mWanPort; // NVR的外网端口
    @SerializedName("loginId")
    private String mLoginId; // 登录用户名
    @SerializedName("loginPwd")
    private String mLoginPwd; // 登录密码
    @SerializedName("channelNo")
    private String mChannelNo; // 通道号
    /**
     * 通道类型, 1:教室全景. 服务端没返回时为 0.
     */
    @SerializedName("channelType")
    public int mChannelType;

    public NvrInfoVo() {
    }

    public String getWanIp() {
        return mWanIp;
    }

    public String getWanPort() {
        return mWanPort;
    }

    public String getLoginId() {
        return mLoginId;
    }

    public String getLoginPwd() {
        return mLoginPwd;
    }

    public String getChannelNo() {
        return mChannelNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mWanIp);
        dest.writeString(this.mWanPort);
        dest.writeString(this.mLoginId);
        dest.writeString(this.mLoginPwd);
        dest.writeString(this.mChannelNo);
        dest.writeInt(this.mChannelType);
    }

    protected NvrInfoVo(Parcel in) {
        this.mWanIp = in.readString();
        this.mWanPort = in.readString();
        this.mLoginId = in.readString();
        this.mLoginPwd = in.readString();
        this.mChannelNo = in.readString();
        this.mChannelType = in.readInt();
    }

    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<NvrInfoVo> CREATOR = new Parcelable.Creator<NvrInfoVo>() {
        @Override
        public NvrInfoVo createFromParcel(Parcel source) {
            return new NvrInfoVo(source);
        }

        @Override
        public NvrInfoVo[] newArray(int size) {
            return new NvrInfoVo[size];
        }
    };
}
