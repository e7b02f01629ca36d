/*
 * Stand-in for the SoulPermission library (runtime permission checks with callbacks):
 * the answer for one permission.
 */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionListener {

    void onPermissionOk(Permission permission);

    void onPermissionDenied(Permission permission);
}
