/*
 * Stand-in for the SoulPermission library (runtime permission checks with callbacks):
 * checks each permission with ContextCompat.checkSelfPermission against the application and
 * answers the callback at once: ok when all are granted, otherwise denied with the ones refused.
 * No request dialog is shown; the user grants permissions in the app's settings page, which
 * goPermissionSettings opens.
 */
package com.qw.soul.permission;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission {

    private static volatile SoulPermission sInstance;

    private SoulPermission() {
    }

    public static SoulPermission getInstance() {
        if (sInstance == null) {
            synchronized (SoulPermission.class) {
                if (sInstance == null) {
                    sInstance = new SoulPermission();
                }
            }
        }
        return sInstance;
    }

    /**
     * 当前进程的Application（由ActivityThread取得）
     */
    private static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("SoulPermission: no application context");
    }

    private static Permission check(Context context, String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return new Permission(permission, result == PackageManager.PERMISSION_GRANTED
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    }

    /**
     * When the permission is missing, this stub calls onPermissionDenied at once, where the real
     * SoulPermission first shows the system request dialog and answers after the user chooses.
     */
    public void checkAndRequestPermission(String permission, CheckRequestPermissionListener listener) {
        Permission result = check(getContext(), permission);
        if (result.isGranted()) {
            listener.onPermissionOk(result);
        } else {
            listener.onPermissionDenied(result);
        }
    }

    /**
     * Refused permissions are likewise reported at once here, while the real library requests them
     * from the user before calling either listener method.
     */
    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Context context = getContext();
        String[] names = permissions.getPermissionsString();
        Permission[] all = new Permission[names.length];
        List<Permission> refused = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            all[i] = check(context, names[i]);
            if (!all[i].isGranted()) {
                refused.add(all[i]);
            }
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(all);
        } else {
            listener.onPermissionDenied(refused.toArray(new Permission[refused.size()]));
        }
    }

    /**
     * 打开本应用的系统设置页（权限管理）
     */
    public void goPermissionSettings() {
        Context context = getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
