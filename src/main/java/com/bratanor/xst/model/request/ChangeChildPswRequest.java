/*
 * Carries a child's user ID and the new password as a Parcelable request. Both values are fixed at
 * construction and read back through getters.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 修改孩子账号的密码
 */
public class ChangeChildPswRequest extends BaseRequest implements Parcelable {
    private String childId; // 孩子的用户ID
    private String newPwd; // 新密码

    /**
     * Both parameters are Strings, so passing them in the wrong order still compiles but sends the
     * wrong values.
     */
    public ChangeChildPswRequest(String childId, String newPwd) {
        this.childId = childId;
        this.newPwd = newPwd;
    }

    public String getChildId() {
        return childId;
    }

    public String getNewPwd() {
        return newPwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes childId, then newPwd. Both are Strings, so if the order is changed in only one of the
     * two methods, the values swap without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.childId);
        dest.writeString(this.newPwd);
    }

    /**
     * Restores the two Strings for CREATOR in the order they were written.
     */
    protected ChangeChildPswRequest(Parcel in) {
        this.childId = in.readString();
        this.newPwd = in.readString();
    }

    /**
     * Android rebuilds ChangeChildPswRequest objects and arrays from a Parcel through this
     * required static field.
     */
    public static final Parcelable.Creator<ChangeChildPswRequest> CREATOR = new Parcelable.Creator<ChangeChildPswRequest>() {
        @Override
        public ChangeChildPswRequest createFromParcel(Parcel source) {
            return new ChangeChildPswRequest(source);
        }

        @Override
        public ChangeChildPswRequest[] newArray(int size) {
            return new ChangeChildPswRequest[size];
        }
    };
}
