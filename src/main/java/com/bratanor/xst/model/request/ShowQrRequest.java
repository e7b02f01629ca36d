/*
 * Carries the data for showing a personal or group QR code and passes it between components as a
 * Parcelable. The two public constructors fill different fields. The group one sets roomType and
 * leaves roleId at 0, and the personal one sets roleId and leaves roomType at 0. writeToParcel and
 * the Parcel constructor must keep the same field order, because the parcel is read back by
 * position.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 显示二维码需要的数据
 */
public class ShowQrRequest extends BaseRequest implements Parcelable {
    private String mIdType; // 1:个人二维码 2:群二维码
    private String id; // 用户ID或群ID
    private int roomType; // 群类型
    private String headUrl; // 头像
    private String realName; // 名字
    private int roleId; // 角色ID

    /**
     * 群二维码
     */
    public ShowQrRequest(String mIdType, int roomType, String id, String headUrl, String realName) {
        // Only the parameter order tells this constructor apart from the personal one: an int in
        // second place selects this overload.
        this.mIdType = mIdType;
        this.roomType = roomType;
        this.id = id;
        this.headUrl = headUrl;
        this.realName = realName;
    }

    /**
     * 个人二维码
     */
    public ShowQrRequest(String mIdType, String id, String headUrl, String realName, int roleId) {
        this.mIdType = mIdType;
        this.id = id;
        this.headUrl = headUrl;
        this.realName = realName;
        this.roleId = roleId;
    }

    public String getmIdType() {
        return mIdType;
    }

    public String getId() {
        return id;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getRealName() {
        return realName;
    }

    public int getRoleId() {
        return roleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mIdType, id, roomType, headUrl, realName, roleId must match the reads in
        // the Parcel constructor. Reordering either side shifts every later value.
        dest.writeString(this.mIdType);
        dest.writeString(this.id);
        dest.writeInt(this.roomType);
        dest.writeString(this.headUrl);
        dest.writeString(this.realName);
        dest.writeInt(this.roleId);
    }

    protected ShowQrRequest(Parcel in) {
        this.mIdType = in.readString();
        this.id = in.readString();
        this.roomType = in.readInt();
        this.headUrl = in.readString();
        this.realName = in.readString();
        this.roleId = in.readInt();
    }

    public static final Parcelable.Creator<ShowQrRequest> CREATOR = new Parcelable.Creator<ShowQrRequest>() {
        @Override
        public ShowQrRequest createFromParcel(Parcel source) {
            return new ShowQrRequest(source);
        }

        @Override
        public ShowQrRequest[] newArray(int size) {
            return new ShowQrRequest[size];
        }
    };
}
