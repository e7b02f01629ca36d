/*
 * Stand-in for the SoulPermission library (runtime permission checks with callbacks):
 * a group of permissions to check together.
 */
package com.qw.soul.permission.bean;

public class Permissions {

    private final String[] mPermissions;

    private Permissions(String[] permissions) {
        mPermissions = permissions == null ? new String[0] : permissions.clone();
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions);
    }

    public String[] getPermissionsString() {
        return mPermissions.clone();
    }
}
