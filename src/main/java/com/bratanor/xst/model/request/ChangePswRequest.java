/*
 * Carries a phone number, a new password and a verification code for a password change. It packs
 * these three strings into an Android Parcel so the request can pass between components.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangePswRequest extends BaseRequest implements Parcelable {

	String mobilePhone;// 手机号码，
	String pwd;// 新密码，
	String vacd;// 验证码

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getVacd() {
		return vacd;
	}

	public void setVacd(String vacd) {
		this.vacd = vacd;
	}

	public ChangePswRequest(String mobilePhone, String pwd, String vacd) {
		this.mobilePhone = mobilePhone;
		this.pwd = pwd;
		this.vacd = vacd;
	}

	@Override
	public String toString() {
		return "ChangePswRequest{" +
				"mobilePhone='" + mobilePhone + '\'' +
				", pwd='" + pwd + '\'' +
				", vacd='" + vacd + '\'' +
				'}';
	}

	/**
	 * Writes mobilePhone, pwd, vacd in that order. The Parcel constructor below reads them back in
	 * exactly this order, so both sides must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mobilePhone);
		dest.writeString(this.pwd);
		dest.writeString(this.vacd);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Rebuilds the request from a Parcel filled by writeToParcel. Only these three strings are
	 * read back.
	 */
	protected ChangePswRequest(Parcel in) {
		this.mobilePhone = in.readString();
		this.pwd = in.readString();
		this.vacd = in.readString();
	}

	/**
	 * Parcel uses this to recreate requests. createFromParcel hands the Parcel to the protected
	 * constructor.
	 */
	public static final Parcelable.Creator<ChangePswRequest> CREATOR = new Parcelable.Creator<ChangePswRequest>() {
		@Override
		public ChangePswRequest createFromParcel(Parcel source) {
			return new ChangePswRequest(source);
		}

		@Override
		public ChangePswRequest[] newArray(int size) {
			return new ChangePswRequest[size];
		}
	};
}
