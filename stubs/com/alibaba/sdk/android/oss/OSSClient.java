/*
 * Stand-in for the Alibaba Cloud OSS SDK (object storage uploads). Files are stored with the
 * stand-in server: PutObject sends the file bytes as the raw body of
 * POST <endpoint>/upload?key=<objectKey> (Content-Type application/octet-stream).
 * The client: the endpoint given here (with http:// added when it has no scheme) is where files
 * go. presignPublicObjectURL gives <endpoint>/files/<objectKey>, the address the stored file
 * is read back from (GET).
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class OSSClient implements OSS {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "oss-upload");
            t.setDaemon(true);
            return t;
        }
    });

    private final String mEndpoint;
    private final OkHttpClient mClient;

    /**
     * The context and credentialProvider arguments are ignored here, so no request is signed; the
     * SDK's OSSClient signs each request with credentials from the provider.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        String e = endpoint == null ? "" : endpoint.trim();
        if (!e.startsWith("http://") && !e.startsWith("https://")) {
            e = "http://" + e;
        }
        while (e.endsWith("/")) {
            e = e.substring(0, e.length() - 1);
        }
        mEndpoint = e;
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        EXECUTOR.submit(new Callable<PutObjectResult>() {
            @Override
            public PutObjectResult call() throws Exception {
                try {
                    PutObjectResult result = doPut(request, task);
                    if (completedCallback != null) {
                        completedCallback.onSuccess(request, result);
                    }
                    return result;
                } catch (ClientException e) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, e, null);
                    }
                    throw e;
                } catch (ServiceException e) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, null, e);
                    }
                    throw e;
                }
            }
        });
        return task;
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        // bucketName is ignored here, while the SDK builds the public URL with the bucket name in
        // the host in front of the endpoint.
        return mEndpoint + "/files/" + (objectKey == null ? "" : objectKey);
    }

    private String uploadUrl(String objectKey) {
        try {
            return mEndpoint + "/upload?key=" + URLEncoder.encode(objectKey == null ? "" : objectKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private PutObjectResult doPut(final PutObjectRequest request, OSSAsyncTask<PutObjectResult> task)
            throws ClientException, ServiceException {
        final File file = new File(request.getUploadFilePath() == null ? "" : request.getUploadFilePath());
        if (!file.isFile() || !file.canRead()) {
            throw new ClientException("File can not be read: " + request.getUploadFilePath());
        }
        if (task != null && task.isCanceled()) {
            throw new ClientException("Task is cancelled", null, true);
        }
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
                long total = file.length();
                long written = 0;
                byte[] buffer = new byte[8192];
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, len);
                        written += len;
                        if (progress != null) {
                            progress.onProgress(request, written, total);
                        }
                    }
                } finally {
                    in.close();
                }
            }
        };
        Request httpRequest = new Request.Builder().url(uploadUrl(request.getObjectKey())).post(body).build();
        Call call = mClient.newCall(httpRequest);
        if (task != null) {
            task.setCall(call);
        }
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            boolean canceled = task != null && task.isCanceled();
            throw new ClientException(canceled ? "Task is cancelled" : e.getMessage(), e, canceled);
        }
        try {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new ServiceException(response.code(), "Upload failed, HTTP status " + response.code(), text);
            }
            // The result holds nothing from the server's response here, while the SDK's
            // PutObjectResult carries response values such as the object's ETag.
            return new PutObjectResult();
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e, false);
        } finally {
            response.close();
        }
    }
}
