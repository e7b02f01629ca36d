/*
 * Shows an app-update dialog on its own activity, downloads the new APK and starts the system
 * installer. Callers launch it with start() and get a result code back when the user cancels. The
 * static flag isDownLoading and the stored percentage (a SharedPreferences int under a key derived
 * from the version code) decide what the dialog's confirm button does. Each confirm click installs
 * if a finished download is recorded, pauses a running download, or starts a new one. Download
 * events reach the dialog through the Callback interface.
 */
package com.bratanor.xst.activity.publics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bratanor.util.PermissionUtils;
import com.bratanor.util.T;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.dialog.UpdateDialog;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.helper.DownloadHelper;
import com.bratanor.xst.model.VersionRespVo;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.io.IOException;

public class UpdateDialogActivity extends Activity {
    /**
     * Intent extra key for the serialized VersionRespVo; start() writes it and onCreate reads it.
     */
    private static final String EXTRA_VERSION_RESP = "name_key";
    /**
     * Preference key for download progress, set in onCreate to "Schedule" plus the version code,
     * so each version keeps its own value; being static, the most recently created instance sets
     * it.
     */
    private static String SCHEDULE;
    private static final String SP_NAME = "DOWN_LOAD";

    private String savePath, filename;
    /**
     * Static, so every instance of this activity in the process shares the in-progress flag; it
     * guards startDownLoad and decides whether confirm pauses or starts.
     */
    private static boolean isDownLoading;
    private DownloadRequest mDownloadRequest;
    private UpdateDialog mDialog;
    private SharedPreferences sp = null;
    /**
     * Last percentage the downloader reported; it stays -1 until the first onProgress, and
     * saveSchedule writes this value.
     */
    private int loadSchedule = -1;

    /**
     * Connects download events to the dialog's progress bar and confirm button.
     */
    public interface Callback {
        void progress(int progress);

        void finish();
    }

    /**
     * Accepts an Activity or a support Fragment as the launcher; for any other type it returns
     * without starting anything. The result comes back to that caller's onActivityResult with
     * requestCode.
     */
    public static <T> void start(T t, VersionRespVo versionResp, int requestCode) {
        boolean isA = t instanceof Activity;
        Context context;
        if (isA) {
            // The application context is only used to build the explicit intent; the launch still
            // goes through the caller so the result returns to it.
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }

        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra(EXTRA_VERSION_RESP, versionResp);
        if (isA) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Requires the extra set by start(); the three values read here drive the dialog text, the
        // cancel result and the download.
        VersionRespVo versionResp = (VersionRespVo) intent.getSerializableExtra(EXTRA_VERSION_RESP);
        final String content = versionResp.getContent();
        final String levelStr = versionResp.getLevel();
        final String upUrlStr = versionResp.getUpUrl();

        // Takes the last path segment of the URL, e.g. ".../dl/app-2" gives "app-2", and the check
        // below turns it into "app-2.apk"; a null URL gives just ".apk".
        filename = upUrlStr == null ? "" : upUrlStr.substring(upUrlStr.lastIndexOf("/") + 1);
        if (!filename.endsWith(".apk")) {
            filename += ".apk";
        }
        // Must point to the directory and name passed to DownloadHelper.download, because
        // deleteApk and the install intent both use this path.
        savePath = ConstData.CACHE_OTHER_PATH + filename;
        sp = this.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        // Has to be set before the loadSchedule call below, which reads this key.
        SCHEDULE = "Schedule" + versionResp.getVersionCode();

        final Callback downloadCallback = new Callback() {
            @Override
            public void progress(int progress) {
                mDialog.getProgressBar().setProgress(progress);
                mDialog.getTvProgress().setText(progress + "%");
            }

            @Override
            public void finish() {
                mDialog.getBtnConfirm().setText("开始安装");
            }
        };

        UpdateDialog.Callback dialogCallback = new UpdateDialog.Callback() {
            @Override
            public void confirm() {
                // Confirm first needs the install permission and then storage read/write
                // permission; if the install permission is refused, nothing happens.
                PermissionUtils.getInstance().checkInstallPermission(UpdateDialogActivity.this, new YGDialog(UpdateDialogActivity.this), new PermissionUtils.ReadPermissionListener() {
                    @Override
                    public void onSuccess(Object object) {
                        PermissionUtils.getInstance().checkFileReadAndWritePermission(UpdateDialogActivity.this, new PermissionUtils.ReadPermissionListener() {
                            @Override
                            public void onSuccess(Object object) {
                                int schedule = loadSchedule();
                                // A stored 100 means an earlier run finished, so the installer
                                // opens without downloading again.
                                if (schedule == 100) {
                                    callInstallApk();
                                } else {
                                    // During a download confirm acts as pause; otherwise it starts
                                    // the download, but only when the URL begins with "http".
                                    if (isDownLoading) {
                                        mDialog.getBtnConfirm().setText("开始下载");
                                        pauseDownLoad();
                                    } else {
                                        mDialog.getBtnConfirm().setText("暂停下载");
                                        if (TextUtils.isEmpty(upUrlStr) || !upUrlStr.startsWith("http")) {
                                            T.show("无效的下载地址");
                                        } else {
                                            startDownLoad(upUrlStr, downloadCallback);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String object) {
                                T.show("无法存储安装包");
                            }
                        });
                    }

                    @Override
                    public void onFailed(String object) {
                        //结束了
                    }
                });
            }

            @Override
            public void cancel() {
                cancelDownLoad();
                // Cancel stops any download, then returns result code 1 for level "2" and 2 for
                // any other level, and closes the dialog and the activity.
                if ("2".equals(levelStr)) {
                    setResult(1);
                } else {
                    setResult(2);
                }
                mDialog.dismiss();
                UpdateDialogActivity.this.finish();
            }
        };

        int schedule = loadSchedule();
        // A stored -1 (nothing recorded yet) is shown in the dialog as 0%.
        mDialog = new UpdateDialog(this, levelStr, content, schedule == -1 ? 0 : schedule, dialogCallback);
        mDialog.show();
    }

    /**
     * The empty body ignores Back, so the activity can only be left through the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    protected void startDownLoad(String url, final Callback callback) {

        // Prevents a second request while one is running; the listener below clears the flag on
        // error, finish or cancel.
        if (!isDownLoading) {
            isDownLoading = true;
            mDownloadRequest = DownloadHelper.download(url, ConstData.CACHE_OTHER_PATH, filename, new DownloadHelper.Listener() {
                @Override
                public void onDownloadError(Exception exception) {
                    // After an error the partial file is deleted and the button reset, so the next
                    // confirm starts over.
                    isDownLoading = false;
                    deleteApk();
                    mDialog.getBtnConfirm().setText("开始下载");
                    T.show("下载失败");
                }

                @Override
                public void onProgress(int progress, long downCount) {
                    // Kept only in memory here; it is written to preferences by saveSchedule on
                    // pause or finish.
                    loadSchedule = progress;
                    callback.progress(progress);
                }

                @Override
                public void onFinish(String DownloadPath) {
                    // Saves the last reported percentage, which the next confirm compares with 100
                    // to go straight to installing.
                    saveSchedule();
                    callback.finish();
                    isDownLoading = false;
                    callInstallApk();
                }

                @Override
                public void onCancel() {
                    isDownLoading = false;
                }
            });
        }
    }

    /**
     * Unlike pauseDownLoad it saves no progress; both do nothing when there is no request or it
     * has already finished.
     */
    protected void cancelDownLoad() {
        if (mDownloadRequest != null && !mDownloadRequest.isFinished()) {
            mDownloadRequest.cancel();
            mDownloadRequest = null;
            isDownLoading = false;
        }
    }

    protected void pauseDownLoad() {
        if (mDownloadRequest != null && !mDownloadRequest.isFinished()) {
            mDownloadRequest.cancel();
            mDownloadRequest = null;
            isDownLoading = false;
            saveSchedule();
        }
    }

    /**
     * 下载失败删除apk文件
     */
    private void deleteApk() {
        File apkFile = new File(savePath);
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    /***打开文件,安装程序***/
    public Intent getInstallIntent() {
        // Clears the download flag, since both callers come after a finished download.
        isDownLoading = false;

        // Grants all permissions on the saved file so another app can open it through the file
        // URI; an IOException is only logged.
        String command = "chmod 777 " + savePath;
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        // A file URI with the APK MIME type, which the system package installer handles.
        intent.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
        return intent;
    }

    public void callInstallApk() {
        startActivity(getInstallIntent());
    }

    public void saveSchedule() {
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putInt(SCHEDULE, loadSchedule);
        // commit writes synchronously, so the value is stored before this returns.
        mEditor.commit();
    }

    public int loadSchedule() {
        int schedule = sp.getInt(SCHEDULE, -1);
        return schedule;
    }

    /**
     * Removes every key in the DOWN_LOAD preferences file, not only the current version's
     * progress.
     */
    public void clearCache() {
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.clear();
        mEditor.commit();
    }
}
