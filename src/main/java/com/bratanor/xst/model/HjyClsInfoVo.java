/*
 * Read-only Gson target for one class: its numeric id, name and type, the school it belongs to,
 * and the imei of the class camera.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

public class HjyClsInfoVo {
    /**
     * Class and school ids are longs, while the type id is a string; Gson leaves the longs at 0
     * when their keys are absent.
     */
    @SerializedName("id")
    private long mClsId;
    @SerializedName("name")
    private String mClsName;
    @SerializedName("typeId")
    private String mTypeId;
    @SerializedName("type")
    private String mType;
    @SerializedName("schoolId")
    private long mSchId;
    @SerializedName("schoolName")
    private String mSchName;
    @SerializedName("imei")
    private String mImei;//班级摄像头imei

    public long getClsId() {
        return mClsId;
    }

    public String getClsName() {
        return mClsName;
    }

    public String getTypeId() {
        return mTypeId;
    }

    public String getType() {
        return mType;
    }

    public long getSchId() {
        return mSchId;
    }

    public String getSchName() {
        return mSchName;
    }

    public String getImei() {
        return mImei;
    }
}
