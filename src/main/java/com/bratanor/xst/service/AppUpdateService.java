/*
 * Downloads an update APK in a started service, shows its progress in an ongoing notification, and
 * opens the system installer when it finishes. start() launches the service with a url;
 * onStartCommand hands it to download(), whose listener drives the static status and the
 * notification's RemoteViews. The notification's button sends a broadcast to MyBroadcastReceiver,
 * which pauses, resumes or installs depending on status. status and isDownLoading are static, so
 * they outlive a single service instance within the process.
 */
package com.bratanor.xst.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bratanor.util.UIUtils;
import com.bratanor.util.Utils;
import com.bratanor.xst.R;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.eventbus.AppUpdateEvent;
import com.bratanor.xst.helper.DownloadHelper;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("all")
public class AppUpdateService extends Service {

    /**
     * Class name passed to Utils.isServiceRunning to detect a running instance of this service.
     */
    public static String packageName = AppUpdateService.class.getName();
    /**
     * Shared across service instances. start() reads it, and the receiver uses it to choose the
     * button action.
     */
    public static Status status = Status.DOWNLOADING;

    /**
     * Request code for the button's broadcast PendingIntent.
     */
    private final int REQUEST_CODE_BROADCAST = 1;
    /**
     * Action sent by the notification button and the only action registered for the receiver.
     */
    private final String BROADCAST_ACTION_CLICK = "servicetask";
    /**
     * Every update re-posts under this one id, so the single notification is replaced rather than
     * stacked.
     */
    private final int NOTIFICATION_ID = 1;
    private final String CHANNEL_NAME = "APP更新";
    private final String CHANNEL_DESC = "APP更新通知";
    private final String CHANNEL_ID = "2";
    private Notification notification;
    private RemoteViews mRemoteViews;
    private NotificationManager notificationManager;
    private MyBroadcastReceiver myBroadcastReceiver;
    private DownloadRequest mDownloadRequest;
    private String savePath;
    String url;
    /**
     * Set while a request is in flight, so download() never starts a second one.
     */
    protected static boolean isDownLoading = false;

    public enum Status {
        DOWNLOADING, PAUSE, FAIL, SUCCESS
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A finished or failed run is stopped first so the service restarts cleanly. If the service is
     * still running, the new url is ignored.
     */
    public static void start(Context context, String url) {
        if (status == Status.SUCCESS || status == Status.FAIL) {
            stopService(context);
        }
        if (Utils.isServiceRunning(context, packageName)) {
            return;
        }
        Intent intent = new Intent(context, AppUpdateService.class);
        intent.putExtra("url", url);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, AppUpdateService.class);
        context.stopService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Matches the directory and file name given to DownloadHelper in download(), so deleteApk
        // and the install intent point at the downloaded file. For example, package "a.b" gives
        // CACHE_OTHER_PATH + "a.b.apk".
        savePath = ConstData.CACHE_OTHER_PATH + getApplicationInfo().packageName + ".apk";
        registerBroadCast();
        // A sticky restart brings a null intent and no url, and download() then does nothing.
        url = intent == null ? null : intent.getStringExtra("url");
        download();
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerBroadCast() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_CLICK);
        registerReceiver(myBroadcastReceiver, intentFilter);
    }


    /**
     * Cancels only a request that has started and not finished. Clearing the reference and the
     * flag lets a later download() create a fresh request. The receiver sets status to PAUSE after
     * this call.
     */
    protected void pauseDownLoad() {
        if (mDownloadRequest != null) {
            if (mDownloadRequest.isStarted()) {
                if (!mDownloadRequest.isFinished()) {
                    mDownloadRequest.cancel();
                    mDownloadRequest = null;
                    isDownLoading = false;
                }
            }

        }
    }

    /**
     * Needs a non-empty url starting with "http". The notification is rebuilt before the in-flight
     * check, so a resume click resets the views even while a request is running.
     */
    protected void download() {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        showNotificationProgress(this);
        if (isDownLoading) {
            return;
        }
        isDownLoading = true;

        mDownloadRequest = DownloadHelper
                .download(url
                        , ConstData.CACHE_OTHER_PATH
                        , getApplicationInfo().packageName + ".apk"
                        , new DownloadHelper.Listener() {
                            // A failed download removes the partial file, so no broken APK is left
                            // for installation.
                            @Override
                            public void onDownloadError(Exception exception) {
                                isDownLoading = false;
                                deleteApk();
                                downloadFail();
                            }

                            @Override
                            public void onProgress(int progress, long downCount) {
                                status = Status.DOWNLOADING;
                                updateNotification(progress);
                            }

                            @Override
                            public void onFinish(String filePath) {
                                isDownLoading = false;
                                downloadSuccess();
                                callInstallApk();
                            }

                            @Override
                            public void onCancel() {
                                status = Status.FAIL;
                                isDownLoading = false;

                            }
                        });

    }

    /**
     * 删除APK
     */
    private void deleteApk() {
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 安装apk
     */
    public void callInstallApk() {
        Intent intent = getInstallIntent();
        startActivity(intent);
    }

    /**
     * Makes the cached APK world-readable with chmod 644 so the installer, running in another
     * process, can open it; a failed exec is only printed. NEW_TASK is required because the
     * activity is started from a service context.
     */
    public Intent getInstallIntent() {
        isDownLoading = false;
        try {
            String command = "chmod 644 " + savePath;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
        return intent;
    }


    /**
     * On Android O and later, a channel must exist before posting. Ongoing plus FLAG_NO_CLEAR keep
     * the notification from being swiped away while the download runs.
     */
    public void showNotificationProgress(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notitication = new NotificationCompat.Builder(context);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(CHANNEL_DESC);
            notificationChannel.enableLights(true); //开启指示灯
            notificationChannel.enableVibration(false); //是否允许震动
            notificationChannel.setLightColor(Color.GREEN); //指示灯颜色
            notificationManager.createNotificationChannel(notificationChannel);
            notitication.setChannelId(CHANNEL_ID);
        }
        notitication.setOngoing(true);
        notitication.setSmallIcon(R.drawable.logo);
        mRemoteViews = getRemoteViews(context);
        notitication.setContent(mRemoteViews);
        notitication.setTicker("开始下载...");
        notification = notitication.build();
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Progress bar runs 0 to 100 and starts at 0. The button fires the BROADCAST_ACTION_CLICK
     * broadcast that MyBroadcastReceiver handles.
     */
    private RemoteViews getRemoteViews(Context context) {
        RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.updata_notification);
        layout.setTextViewText(R.id.tv_name, UIUtils.getString(R.string.app_name));
        layout.setProgressBar(R.id.pb, 100, 0, false);
        layout.setTextViewText(R.id.tv_message, "下载中...");
        layout.setTextViewText(R.id.bt, "暂停");
        layout.setImageViewResource(R.id.iv, R.drawable.logo);
        Intent intent = new Intent(BROADCAST_ACTION_CLICK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_BROADCAST, intent, 0);
        layout.setOnClickPendingIntent(R.id.bt, pendingIntent);
        return layout;
    }

    /**
     * Progress is a percentage: 42 shows "42%" and fills the bar 42 of 100. The shared
     * mRemoteViews is changed in place and the same notification is re-posted, since that
     * notification holds these views.
     */
    private void updateNotification(int progress) {
        //在这里更新ProgressBar的进度信息
        mRemoteViews.setTextViewText(R.id.tv_progress, progress + "%");
        mRemoteViews.setProgressBar(R.id.pb, 100, progress, false);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Relabels the button as retry and posts an ERROR event, so listeners learn of the failure.
     */
    private void downloadFail() {
        status = Status.FAIL;
        mRemoteViews.setTextViewText(R.id.bt, "重试");
        mRemoteViews.setTextViewText(R.id.tv_message, "下载失败");
        notificationManager.notify(NOTIFICATION_ID, notification);
        EventBus.getDefault().post(new AppUpdateEvent(AppUpdateEvent.Type.ERROR));
    }

    /**
     * Relabels the button as done and posts a SUCCESS event; a later click on the button then
     * installs.
     */
    private void downloadSuccess() {
        status = Status.SUCCESS;
        mRemoteViews.setTextViewText(R.id.bt, "完成");
        mRemoteViews.setTextViewText(R.id.tv_message, "下载完成");
        notificationManager.notify(NOTIFICATION_ID, notification);
        EventBus.getDefault().post(new AppUpdateEvent(AppUpdateEvent.Type.SUCCESS));
    }

    @Override
    public void onDestroy() {
        // Unregisters only the receiver most recently stored in myBroadcastReceiver.
        if (myBroadcastReceiver != null)
            unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Handles button clicks as a small state machine. DOWNLOADING pauses and becomes PAUSE; PAUSE
     * or FAIL restarts the download and becomes DOWNLOADING; SUCCESS removes the notification and
     * opens the installer.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals(BROADCAST_ACTION_CLICK)) {
                return;
            }
            //点击通知栏按钮后发送这个广播
            switch (status) {
                case DOWNLOADING:
                    pauseDownLoad();
                    mRemoteViews.setTextViewText(R.id.bt, "下载");
                    mRemoteViews.setTextViewText(R.id.tv_message, "暂停中...");
                    status = Status.PAUSE;
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    break;
                case PAUSE:
                case FAIL:
                    download();
                    mRemoteViews.setTextViewText(R.id.bt, "暂停");
                    mRemoteViews.setTextViewText(R.id.tv_message, "下载中...");
                    status = Status.DOWNLOADING;
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    break;
                case SUCCESS:
                    notificationManager.cancel(NOTIFICATION_ID);
                    callInstallApk();
                    break;


            }
        }
    }

}
