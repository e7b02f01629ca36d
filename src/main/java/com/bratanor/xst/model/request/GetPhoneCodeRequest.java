/*
 * Carries one mobile phone number as a Parcelable request. The number is set once in the
 * constructor.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取短信验证码
 */
public class GetPhoneCodeRequest extends BaseRequest implements Parcelable {
    private String mobilePhone; // 手机号码

    /**
     * The number is stored as given, with no format check in this class.
     */
    public GetPhoneCodeRequest(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the one String. The Parcel constructor reads it back in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobilePhone);
    }

    /**
     * Restores the phone number for CREATOR. A null value written earlier comes back as null.
     */
    protected GetPhoneCodeRequest(Parcel in) {
        this.mobilePhone = in.readString();
    }

    /**
     * Android recreates GetPhoneCodeRequest instances from a Parcel through this required static
     * field.
     */
    public static final Parcelable.Creator<GetPhoneCodeRequest> CREATOR = new Parcelable.Creator<GetPhoneCodeRequest>() {
        @Override
        public GetPhoneCodeRequest createFromParcel(Parcel source) {
            return new GetPhoneCodeRequest(source);
        }

        @Override
        public GetPhoneCodeRequest[] newArray(int size) {
            return new GetPhoneCodeRequest[size];
        }
    };
}
