/*
 * Holds one module-usage record (module type, stay time, school ID, business ID) in public fields,
 * and can travel in an Intent as a Parcelable. The Parcel constructor reads int, long, String, int
 * in exactly the order writeToParcel writes them.
 */
package com.bratanor.xst.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模块使用时长统计: 班级直播, 班级回放, 微课.
 */
public class StatisticsRequest extends BaseRequest implements Parcelable {
    public int moduleType; // 模块类型 1:班级回放 2:班级直播 3:微课
    public long stayDuration; // 停留时长
    public String schId; // 学校ID
    public int businessId; // 业务ID: 班级ID或微课ID

    public StatisticsRequest(int moduleType, long stayDuration, String schId, int businessId) {
        this.moduleType = moduleType;
        this.stayDuration = stayDuration;
        this.schId = schId;
        this.businessId = businessId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.moduleType);
        // stayDuration is written as a long and must be read with readLong. Mixing widths would
        // misalign the schId and businessId that follow.
        dest.writeLong(this.stayDuration);
        dest.writeString(this.schId);
        dest.writeInt(this.businessId);
    }

    protected StatisticsRequest(Parcel in) {
        this.moduleType = in.readInt();
        this.stayDuration = in.readLong();
        this.schId = in.readString();
        this.businessId = in.readInt();
    }

    public static final Parcelable.Creator<StatisticsRequest> CREATOR = new Parcelable.Creator<StatisticsRequest>() {
        @Override
        public StatisticsRequest createFromParcel(Parcel source) {
            return new StatisticsRequest(source);
        }

        @Override
        public StatisticsRequest[] newArray(int size) {
            return new StatisticsRequest[size];
        }
    };
}
