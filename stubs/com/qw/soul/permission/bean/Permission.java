/*
 * Stand-in for the SoulPermission library (runtime permission checks with callbacks):
 * one permission and whether it is granted, with a Chinese description of it for messages.
 */
package com.qw.soul.permission.bean;

import android.Manifest;
import android.content.pm.PackageManager;

public class Permission {

    public String permissionName;
    public int grantResult;

    public Permission(String permissionName, int grantResult) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 权限的中文名称，用于提示
     */
    public String getPermissionNameDesc() {
        if (permissionName == null) {
            return "未知权限";
        }
        switch (permissionName) {
            case Manifest.permission.CAMERA:
                return "相机权限";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风权限";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储权限";
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "日历权限";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位权限";
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                return "通讯录权限";
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_PHONE_STATE:
                return "电话权限";
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.READ_SMS:
                return "短信权限";
            default:
                return permissionName;
        }
    }
}
