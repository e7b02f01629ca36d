/*
 * Uploads a local file to the object storage bucket and reports progress, the access URL or an
 * error message to a Listener. Every Listener call is posted to the main thread. uploadLocal
 * checks the file, builds a key made from the day and the user, and starts an asynchronous put
 * through a shared client. getClient creates that client lazily, with credentials taken from a
 * token action on the current API host, and rebuilds it when the host changes. The returned task
 * can be cancelled, and a cancel arrives as onFailed with a cancel message.
 */
package com.bratanor.xst.helper;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 阿里云OSS上传：把本地文件（图片、文件、封面、头像）传到OSS，成功后回调文件的访问地址。
 * 回调都在主线程。
 */
public class OSSHelper {
    private static final String TAG = OSSHelper.class.getSimpleName();

    private static final String BUCKET_NAME = "xst";
    /**
     * 取OSS临时凭证的接口（相对于接口服务器）
     */
    private static final String STS_ACTION = "oss!getStsToken";

    /**
     * Every Listener call goes through this main-looper handler, so callbacks may touch views.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * The shared client and the host it was built for, both read and written only inside the
     * synchronized getClient.
     */
    private static OSSClient sClient;
    private static String sEndpoint;

    public interface Listener {
        /**
         * @param url 上传后文件的访问地址
         */
        void onSuccess(String url);

        void onFailed(String msg);

        /**
         * @param progress 进度0~1
         */
        void onProgress(double progress);
    }

    /**
     * 上传本地文件
     *
     * @return 上传任务（可取消）；文件不存在时为null，并回调onFailed
     */
    public static OSSAsyncTask uploadLocal(String localPath, final Listener listener) {
        final File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            L.w(TAG, "上传的文件不存在：" + localPath);
            // Posted rather than called directly, so the listener still hears of the failure after
            // null has been returned.
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed("文件不存在");
                }
            });
            return null;
        }
        final OSSClient client = getClient();
        // For user 42 uploading a.jpg the key is app/<day as yyyyMMdd>/42_<millis>_a.jpg. The
        // millisecond stamp keeps repeated uploads of the same name apart.
        final String objectKey = "app/" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(System.currentTimeMillis())
                + "/" + CurrUserData.getInstance().getUserID() + "_" + System.currentTimeMillis() + "_" + file.getName();
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, file.getAbsolutePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Fraction from 0 to 1, e.g. 512 of 2048 bytes gives 0.25. When totalSize is 0 the
                // progress stays 0 instead of becoming NaN or infinity.
                final double progress = totalSize > 0 ? currentSize * 1.0 / totalSize : 0;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }
        });
        L.i(TAG, "开始上传：" + file.getAbsolutePath() + " -> " + objectKey + " " + DateUtil.getSystemDate(DateUtil.SDF));
        return client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Builds the public access URL from bucket and key, and this is the value
                // onSuccess receives.
                final String url = client.presignPublicObjectURL(BUCKET_NAME, objectKey);
                L.i(TAG, "上传成功：" + url);
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                final String msg;
                // Client errors are checked before service errors, and a cancelled task yields the
                // cancel message rather than a network error.
                if (clientException != null) {
                    msg = clientException.isCanceledException() ? "上传已取消" : "网络异常：" + clientException.getMessage();
                } else if (serviceException != null) {
                    msg = "服务器错误(" + serviceException.getStatusCode() + ")：" + serviceException.getRawMessage();
                } else {
                    msg = "上传失败";
                }
                L.e(TAG, "上传失败：" + msg);
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(msg);
                    }
                });
            }
        });
    }

    /**
     * OSS客户端，接口服务器地址变了（切换环境）时重建
     */
    private static synchronized OSSClient getClient() {
        String endpoint = StaticValue.sServerHost;
        // Rebuilt when no client exists yet, when the host is null, or when the host differs from
        // the one the client was built for.
        if (sClient == null || endpoint == null || !endpoint.equals(sEndpoint)) {
            sEndpoint = endpoint;
            sClient = new OSSClient(EduSunApp.getInstance(), endpoint,
                    new OSSAuthCredentialsProvider(endpoint + "/" + STS_ACTION));
        }
        return sClient;
    }
}
