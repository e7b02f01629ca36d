/*
 * Stand-in for the SoulPermission library (runtime permission checks with callbacks):
 * the answer for a group: all granted, or the ones that are not.
 */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {

    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
