/*
 * Older Gson form of the user record, marked deprecated, holding an id, a name, a numeric type, a
 * nickname, province data and a list of HjyClsInfoVo classes. Its type constants add a fourth
 * value, 5, next to the teacher, student and parent values that HjyUserInfoVo uses.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户信息
 * <p>
 * 弃用
 */
@Deprecated
public class HjyUserInfoVoBkp {
    /**
     * Intended values for mType. Gson does not check them, so getType can return any int from the
     * JSON.
     */
    public static final int TYPE_TCH = 1;
    public static final int TYPE_STU = 2;
    public static final int TYPE_PAR = 3;
    public static final int TYPE_MULTI = 5;
    @SerializedName("id")
    private long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("type")
    private int mType;
    @SerializedName("nickName")
    private String mNickname;
    @SerializedName("province")
    private String mProvince;
    @SerializedName("provinceName")
    private String mProvinceName;

    /**
     * Each entry is a full HjyClsInfoVo, including the school and camera imei of that class.
     */
    @SerializedName("classes")
    private List<HjyClsInfoVo> mClsList;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public List<HjyClsInfoVo> getClsList() {
        return mClsList;
    }
}
