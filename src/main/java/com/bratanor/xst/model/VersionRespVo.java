/*
 * Holds the version check result. All five values are Strings, including the version code and the
 * level, so callers must compare or parse them themselves. Being Serializable lets the whole
 * object be put into an Intent.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 版本检查(XST3001)的返回. 放在 Intent 里传给升级对话框.
 * <p>
 * Gson 读驼峰的键, 也读接口常用的大写键.
 */
public class VersionRespVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * With alternate, Gson accepts either "version" or "VERSION". If both appear, the one that
     * comes later in the JSON is kept, and the same applies to every field below.
     */
    @SerializedName(value = "version", alternate = {"VERSION"})
    private String mVersion; // 版本名
    @SerializedName(value = "versionCode", alternate = {"VERSIONCODE"})
    private String mVersionCode; // 版本号
    @SerializedName(value = "content", alternate = {"CONTENT"})
    private String mContent; // 更新内容
    @SerializedName(value = "level", alternate = {"LEVEL"})
    private String mLevel; // 升级级别
    @SerializedName(value = "upUrl", alternate = {"UPURL"})
    private String mUpUrl; // 安装包地址

    public String getVersion() {
        return mVersion;
    }

    public String getVersionCode() {
        return mVersionCode;
    }

    public String getContent() {
        return mContent;
    }

    public String getLevel() {
        return mLevel;
    }

    public String getUpUrl() {
        return mUpUrl;
    }
}
