/*
 * Identifies the lesson to delete by the ID given at construction. The record type, record status
 * and request type are set afterwards through setters, and only the lesson ID has a getter. All
 * four ints go through the Parcel in one fixed order.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 删除微课动态 / 草稿
 */
public class MicroLessonDynamicDelRequest extends BaseRequest implements Parcelable {
    private int lessonId; // 微课ID
    private int recordType; // 录制类型
    private int recordStatus; // 录制状态
    private int request_type; // 请求类型

    /**
     * Only the lesson ID is required. The other three fields stay 0 unless their setters are
     * called before the request is parcelled.
     */
    public MicroLessonDynamicDelRequest(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLessonId() {
        return lessonId;
    }

    /**
     * Each setter overwrites its field. Calling a setter after parcelling has no effect on the
     * copy that was already written.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setRequest_type(int request_type) {
        this.request_type = request_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes lessonId, recordType, recordStatus, request_type. All four are ints, so if the order
     * is changed in only one of the two methods, the values swap without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lessonId);
        dest.writeInt(this.recordType);
        dest.writeInt(this.recordStatus);
        dest.writeInt(this.request_type);
    }

    /**
     * Reads the four ints for CREATOR in exactly the order of writeToParcel.
     */
    protected MicroLessonDynamicDelRequest(Parcel in) {
        this.lessonId = in.readInt();
        this.recordType = in.readInt();
        this.recordStatus = in.readInt();
        this.request_type = in.readInt();
    }

    public static final Parcelable.Creator<MicroLessonDynamicDelRequest> CREATOR = new Parcelable.Creator<MicroLessonDynamicDelRequest>() {
        @Override
        public MicroLessonDynamicDelRequest createFromParcel(Parcel source) {
            return new MicroLessonDynamicDelRequest(source);
        }

        @Override
        public MicroLessonDynamicDelRequest[] newArray(int size) {
            return new MicroLessonDynamicDelRequest[size];
        }
    };
}
