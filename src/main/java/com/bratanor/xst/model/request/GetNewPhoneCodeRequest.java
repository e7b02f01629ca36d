/*
 * Holds the old and new phone numbers for a code request on a phone change. It makes them
 * parcelable as two strings.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GetNewPhoneCodeRequest extends BaseRequest implements Parcelable {

	String oldPhone;
	String newPhone;

	public String getOldPhone() {
		return oldPhone;
	}

	public void setOldPhone(String oldPhone) {
		this.oldPhone = oldPhone;
	}

	public String getNewPhone() {
		return newPhone;
	}

	public void setNewPhone(String newPhone) {
		this.newPhone = newPhone;
	}

	public GetNewPhoneCodeRequest(String oldPhone, String newPhone) {
		this.oldPhone = oldPhone;
		this.newPhone = newPhone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes oldPhone before newPhone. The Parcel constructor reads in the same order; swapping
	 * one side alone would silently exchange the two numbers.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.oldPhone);
		dest.writeString(this.newPhone);
	}

	protected GetNewPhoneCodeRequest(Parcel in) {
		this.oldPhone = in.readString();
		this.newPhone = in.readString();
	}

	/**
	 * Lets Parcel recreate the request through the protected constructor, so field order stays
	 * defined in one pair of methods.
	 */
	public static final Parcelable.Creator<GetNewPhoneCodeRequest> CREATOR = new Parcelable.Creator<GetNewPhoneCodeRequest>() {
		@Override
		public GetNewPhoneCodeRequest createFromParcel(Parcel source) {
			return new GetNewPhoneCodeRequest(source);
		}

		@Override
		public GetNewPhoneCodeRequest[] newArray(int size) {
			return new GetNewPhoneCodeRequest[size];
		}
	};
}
