/*
 * Carries one int record type as a Parcelable request. The value is fixed by the constructor.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发布微课时获取年级和科目
 */
public class MicroLessonGrandSublistRequest extends BaseRequest implements Parcelable {
    private int recordType; // 录制类型

    /**
     * Any int is accepted. This class does not check which record types are valid.
     */
    public MicroLessonGrandSublistRequest(int recordType) {
        this.recordType = recordType;
    }

    public int getRecordType() {
        return recordType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the single int. The Parcel constructor reads it back in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.recordType);
    }

    /**
     * Restores the record type for CREATOR from the Parcel.
     */
    protected MicroLessonGrandSublistRequest(Parcel in) {
        this.recordType = in.readInt();
    }

    /**
     * Android recreates MicroLessonGrandSublistRequest instances from a Parcel through this
     * required static field.
     */
    public static final Parcelable.Creator<MicroLessonGrandSublistRequest> CREATOR = new Parcelable.Creator<MicroLessonGrandSublistRequest>() {
        @Override
        public MicroLessonGrandSublistRequest createFromParcel(Parcel source) {
            return new MicroLessonGrandSublistRequest(source);
        }

        @Override
        public MicroLessonGrandSublistRequest[] newArray(int size) {
            return new MicroLessonGrandSublistRequest[size];
        }
    };
}
