/*
 * Carries a verification code together with the new and old phone numbers as a Parcelable request.
 * All three values are fixed at construction and only read through getters.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更换绑定的手机号
 */
public class ChangePhoneRequest extends BaseRequest implements Parcelable {
    private String vcode; // 验证码
    private String newPhone; // 新手机号
    private String oldPhone; // 旧手机号

    /**
     * The parameter order is code, new phone, old phone. All three are Strings, so passing them in
     * another order compiles but sends the wrong values.
     */
    public ChangePhoneRequest(String vcode, String newPhone, String oldPhone) {
        this.vcode = vcode;
        this.newPhone = newPhone;
        this.oldPhone = oldPhone;
    }

    public String getVcode() {
        return vcode;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three Strings in the order vcode, newPhone, oldPhone. The Parcel constructor must
     * read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vcode);
        dest.writeString(this.newPhone);
        dest.writeString(this.oldPhone);
    }

    /**
     * Reads the three Strings back for CREATOR. A null value written earlier comes back as null.
     */
    protected ChangePhoneRequest(Parcel in) {
        this.vcode = in.readString();
        this.newPhone = in.readString();
        this.oldPhone = in.readString();
    }

    /**
     * Android recreates ChangePhoneRequest instances from a Parcel through this required static
     * field.
     */
    public static final Parcelable.Creator<ChangePhoneRequest> CREATOR = new Parcelable.Creator<ChangePhoneRequest>() {
        @Override
        public ChangePhoneRequest createFromParcel(Parcel source) {
            return new ChangePhoneRequest(source);
        }

        @Override
        public ChangePhoneRequest[] newArray(int size) {
            return new ChangePhoneRequest[size];
        }
    };
}
