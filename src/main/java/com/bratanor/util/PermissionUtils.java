/*
 * Requests Android runtime permission groups through SoulPermission and reports the outcome to a
 * ReadPermissionListener. Each group method passes one of the arrays below to
 * checkAndRequestPermissions. When all are granted, onSuccess runs. When any is refused, onFailed
 * runs and a dialog names the first refused permission and offers a button into permission
 * settings. checkOtherPermission does the same for one permission, and checkInstallPermission
 * handles the API 26 package-install permission with a YGDialog instead. Every listener call
 * passes null.
 */
package com.bratanor.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.bratanor.xst.dialog.YGDialog;

public class PermissionUtils {

    /**
     * The class holds no state, so the shared instance only saves allocations; getInstance is
     * synchronized so two threads cannot each create one.
     */
    static PermissionUtils instance;

    public static synchronized PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    /**
     * Each method requests its whole array, so adding an entry here adds a prompt for every caller
     * of that method; PERMISSIONS_REC is the widest set, covering camera, microphone and storage.
     */
    static final String[] PERMISSIONS_REC = new String[]{
            Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static final String[] PERMISSIONS_TAKEPHOTO = new String[]{
            Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static final String[] PERMISSIONS_FILE_READ_AND_WRITE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static final String[] PERMISSIONS_CALENDAR = new String[]{
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    static final String[] PERMISSIONS_AUDIO = new String[]{
            Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * name is the refused permission's description and appears twice in the message. The dialog
     * has only a positive button, so back or an outside tap just closes it.
     */
    private void showDialog(final Context mContext, String name) {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage(name +
                "异常，请前往设置－>权限管理，打开" + name + "。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves the app for its permission settings; nothing here re-checks on
                        // return, so a caller that wants the result must call its check method
                        // again.
                        SoulPermission.getInstance().goPermissionSettings();
                    }
                }).create().show();
    }

    /**
     * 注册录像、录音等权限
     */
    public void checkRECPermission(Context mContext,
                                   final ReadPermissionListener readPermissionListener) {
        // Permissions already granted are not prompted again, and the result comes back only
        // through the listener, not as a return value.
        SoulPermission.getInstance()
                .checkAndRequestPermissions(Permissions.build(PERMISSIONS_REC),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                readPermissionListener.onSuccess(null);
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                // onFailed runs before the dialog, so the caller learns of the
                                // refusal even if settings are never opened. Only the first
                                // refused permission is named when several were refused.
                                readPermissionListener.onFailed(null);
                                String name = refusedPermissions[0].getPermissionNameDesc();
                                showDialog(mContext, name);
                            }
                        });

    }

    /**
     * 拍照权限
     */
    public void checkTakePhotoPermission(Context mContext,
                                         final ReadPermissionListener readPermissionListener) {
        // Same flow as checkRECPermission with camera and storage only.
        SoulPermission.getInstance()
                .checkAndRequestPermissions(Permissions.build(PERMISSIONS_TAKEPHOTO),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                readPermissionListener.onSuccess(null);
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                readPermissionListener.onFailed(null);
                                String name = refusedPermissions[0].getPermissionNameDesc();
                                showDialog(mContext, name);
                            }
                        });

    }

    /**
     * 注册对文件读写的权限
     */
    public void checkFileReadAndWritePermission(Context mContext,
                                                final ReadPermissionListener readPermissionListener) {
        // Storage only, with the same success and denial handling as above.
        SoulPermission.getInstance()
                .checkAndRequestPermissions(Permissions.build(PERMISSIONS_FILE_READ_AND_WRITE),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                readPermissionListener.onSuccess(null);
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                readPermissionListener.onFailed(null);
                                String name = refusedPermissions[0].getPermissionNameDesc();
                                showDialog(mContext, name);
                            }
                        });

    }

    /**
     * 注册对日程安排的权限提供者
     *
     * @param mContext               上下文
     * @param readPermissionListener 权限处理接口
     */
    public void checkCalendarPermission(Context mContext,
                                        final ReadPermissionListener readPermissionListener) {
        // Calendar read and write; a denial names the first refused one in the settings dialog.
        SoulPermission.getInstance()
                .checkAndRequestPermissions(Permissions.build(PERMISSIONS_CALENDAR),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                readPermissionListener.onSuccess(null);
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                readPermissionListener.onFailed(null);
                                String name = refusedPermissions[0].getPermissionNameDesc();
                                showDialog(mContext, name);
                            }
                        });

    }

    /**
     * 检测语音操作权限
     *
     * @param mContext               上下文
     * @param readPermissionListener 权限处理接口
     */
    public void checkAudioPermission(Context mContext,
                                         final ReadPermissionListener readPermissionListener) {
        // Differs from PERMISSIONS_REC only by leaving out CAMERA.
        SoulPermission.getInstance()
                .checkAndRequestPermissions(Permissions.build(PERMISSIONS_AUDIO),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                readPermissionListener.onSuccess(null);
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                readPermissionListener.onFailed(null);
                                String name = refusedPermissions[0].getPermissionNameDesc();
                                showDialog(mContext, name);
                            }
                        });

    }

    /**
     * 对单一一个权限的注册
     *
     * @param permission             权限
     */
    public void checkOtherPermission(Context mContext,
                                     String permission,
                                     final ReadPermissionListener readPermissionListener) {
        // Single-permission variant: the denial callback receives one Permission, whose
        // description goes straight into the dialog.
        SoulPermission.getInstance()
                .checkAndRequestPermission(permission, new CheckRequestPermissionListener() {
                    @Override
                    public void onPermissionOk(Permission permission) {
                        readPermissionListener.onSuccess(null);
                    }

                    @Override
                    public void onPermissionDenied(Permission permission) {
                        readPermissionListener.onFailed(null);
                        String name = permission.getPermissionNameDesc();
                        showDialog(mContext, name);
                    }
                });

    }

    /**
     * 注册app安装的权限
     *
     * @param activity               Activity
     * @param dialog                 权限提示对话框
     * @param readPermissionListener 权限处理接口
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void checkInstallPermission(final Activity activity, YGDialog dialog,
                                       ReadPermissionListener readPermissionListener) {
        // Before API 26, installing from unknown sources is a device-wide setting rather than a
        // per-app permission, so success is reported at once.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean canInstall = activity.getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                readPermissionListener.onSuccess(null);
            } else {
                // When installs are not allowed, the listener is not called. The button opens the
                // unknown-sources settings screen, and whether access was granted is only known
                // from a later call.
                dialog.setConfirm("安装更新APP需要对应权限", null, null,
                        "去设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent =
                                        new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                activity.startActivity(intent);
                            }
                        }).show();
            }
        } else {
            readPermissionListener.onSuccess(null);
        }
    }

    /**
     * Callback for every check method; both methods are always called with null here, so
     * implementations cannot rely on their arguments.
     */
    public interface ReadPermissionListener {
        void onSuccess(Object o);

        void onFailed(String error);
    }
}
