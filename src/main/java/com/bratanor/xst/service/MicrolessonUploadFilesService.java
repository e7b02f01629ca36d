/*
 * Uploads one local video through MNUploadHelper and reports through EventBus. onStartCommand
 * accepts only an EXTRA_UPLOAD_DATA event whose data is a String path. While mUploading is set,
 * further starts are logged and ignored. Progress events carry a percentage clamped to 0–100.
 * Success turns the helper's cid, url and img into an MNRespVo. Both success and error go through
 * finish, which clears the flag, unregisters the helper and stops the service.
 */
package com.bratanor.xst.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bratanor.util.L;
import com.bratanor.util.T;
import com.bratanor.xst.eventbus.UploadEvent;
import com.bratanor.xst.eventbus.UploadProgressEvent;
import com.bratanor.xst.helper.MNUploadHelper;
import com.bratanor.xst.model.response.MNRespVo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ypy.eventbus.EventBus;

/**
 * 微课本地视频上传服务：把选中的本地视频传到视频服务器，
 * 上传中发TYPE_MICROLESSON_ROOM_PROGRESS_TYPE_UPLOAD（Integer百分比），
 * 完成后发TYPE_MICROLESSON_GETBACDATA（MNRespVo：视频ID、封面、播放地址）。
 * 一次只传一个文件，上传中再次启动会被忽略。
 */
public class MicrolessonUploadFilesService extends Service {
    private static final String TAG = MicrolessonUploadFilesService.class.getSimpleName();
    public static final String KEY_DATA = "key_data";

    /**
     * Set in upload and cleared only in finish. It decides whether a new request is ignored and
     * whether an invalid start may stop the service.
     */
    private boolean mUploading;

    /**
     * @param event EXTRA_UPLOAD_DATA，数据为本地视频路径
     */
    public static void startService(Context context, UploadEvent event) {
        Intent intent = new Intent(context, MicrolessonUploadFilesService.class);
        // The event goes in as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra(KEY_DATA, event);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UploadEvent event = intent == null ? null : (UploadEvent) intent.getSerializableExtra(KEY_DATA);
        if (event == null || event.getType() != UploadEvent.Type.EXTRA_UPLOAD_DATA || !(event.getData() instanceof String)) {
            // An invalid start must not stop the service in the middle of an upload, so stopSelf
            // runs only when idle.
            if (!mUploading) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        if (mUploading) {
            L.w(TAG, "已有视频在上传，忽略：" + event.getData());
            return START_NOT_STICKY;
        }
        upload((String) event.getData());
        return START_NOT_STICKY;
    }

    private void upload(String path) {
        mUploading = true;
        MNUploadHelper.FileBean bean = new MNUploadHelper.FileBean();
        bean.path = path;
        MNUploadHelper.uploadVid(bean, new MNUploadHelper.Callback() {
            @Override
            public void onSuccess(String cid, String url, String img) {
                L.i(TAG, "微课视频上传成功 vid=" + cid);
                // Builds JSON with MNRespVo's @SerializedName keys so that Gson fills its private
                // fields.
                JsonObject json = new JsonObject();
                json.addProperty("bacId", cid);
                json.addProperty("coverUrl", img);
                json.addProperty("playUrl", url);
                MNRespVo vo = new Gson().fromJson(json, MNRespVo.class);
                EventBus.getDefault().post(new UploadProgressEvent(UploadProgressEvent.Type.TYPE_MICROLESSON_GETBACDATA, vo));
                finish();
            }

            @Override
            public void onError(String code, String msg) {
                L.e(TAG, "微课视频上传失败 code=" + code + " msg=" + msg);
                T.show("视频上传失败");
                finish();
            }

            @Override
            public void onUploading(double progress) {
                // Example: progress 0.456 gives 45 by truncation, and 1.2 gives 120, which the
                // clamp below cuts to 100.
                int percent = (int) (progress * 100);
                EventBus.getDefault().post(new UploadProgressEvent(UploadProgressEvent.Type.TYPE_MICROLESSON_ROOM_PROGRESS_TYPE_UPLOAD,
                        Math.max(0, Math.min(100, percent))));
            }
        });
    }

    private void finish() {
        mUploading = false;
        // Called on both the success and the error path before the service stops.
        MNUploadHelper.unregister();
        stopSelf();
    }
}
