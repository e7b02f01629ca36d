/*
 * Carries a single draft ID String as a Parcelable request. The ID is set by the constructor and
 * only read after that.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 草稿详情
 */
public class DraftDetailsRequest extends BaseRequest implements Parcelable {
    private String draftId; // 草稿ID

    public DraftDetailsRequest(String draftId) {
        this.draftId = draftId;
    }

    public String getDraftId() {
        return draftId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the single String. The Parcel constructor reads it back, and a null ID stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.draftId);
    }

    /**
     * Used by CREATOR to restore the draft ID from the Parcel.
     */
    protected DraftDetailsRequest(Parcel in) {
        this.draftId = in.readString();
    }

    /**
     * Android recreates DraftDetailsRequest objects from a Parcel through this required static
     * field.
     */
    public static final Parcelable.Creator<DraftDetailsRequest> CREATOR = new Parcelable.Creator<DraftDetailsRequest>() {
        @Override
        public DraftDetailsRequest createFromParcel(Parcel source) {
            return new DraftDetailsRequest(source);
        }

        @Override
        public DraftDetailsRequest[] newArray(int size) {
            return new DraftDetailsRequest[size];
        }
    };
}
