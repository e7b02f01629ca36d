/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): runs downloads on
 * worker threads (at most three at a time) and reports each one's progress to its listener on the
 * main thread.
 */
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadQueue {

    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "NoHttpDownload");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(what, request, listener);
            }
        });
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        request.start();
        Response response = null;
        try {
            File folder = new File(request.getFileFolder());
            if (!folder.exists() && !folder.mkdirs() && !folder.exists()) {
                throw new IOException("Can not create folder: " + folder);
            }
            final File file = new File(folder, request.getFilename());
            if (request.isDeleteOld() && file.exists()) {
                file.delete();
            }
            long rangeSize = request.isRange() && file.exists() ? file.length() : 0;

            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url()).get();
            for (Map.Entry<String, String> entry : NoHttp.getGlobalHeaders().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            if (rangeSize > 0) {
                builder.header("Range", "bytes=" + rangeSize + "-");
            }
            response = NoHttp.getNetworkExecutor().execute(builder.build(),
                    NoHttp.getConnectTimeout(), NoHttp.getReadTimeout(), null);
            if (!response.isSuccessful()) {
                throw new IOException("Download failed, response code " + response.code());
            }
            // 服务器不支持断点续传时从头下载
            final boolean isResume = rangeSize > 0 && response.code() == 206;
            if (!isResume) {
                rangeSize = 0;
            }
            ResponseBody body = response.body();
            long contentLength = body == null ? -1 : body.contentLength();
            final long allCount = contentLength >= 0 ? contentLength + rangeSize : 0;
            final long startSize = rangeSize;
            // Listeners get an empty Headers object here, while NoHttp hands onStart the actual
            // response headers of the download.
            final Headers headers = new Headers();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, isResume, startSize, headers, allCount);
                }
            });

            long count = rangeSize;
            long startTime = System.currentTimeMillis();
            long lastReport = 0;
            int lastProgress = -1;
            InputStream in = body == null ? null : body.byteStream();
            FileOutputStream out = new FileOutputStream(file, isResume);
            try {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        if (request.isCanceled()) {
                            break;
                        }
                        out.write(buffer, 0, len);
                        count += len;
                        long now = System.currentTimeMillis();
                        final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                        if (progress != lastProgress || now - lastReport > 500) {
                            lastProgress = progress;
                            lastReport = now;
                            long elapsed = Math.max(1, now - startTime);
                            final long speed = (count - startSize) * 1000 / elapsed;
                            final long fileCount = count;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(what, progress, fileCount, speed);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
            }
            request.finish();
            if (request.isCanceled()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(what);
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(what, file.getAbsolutePath());
                    }
                });
            }
        } catch (final Exception e) {
            request.finish();
            post(new Runnable() {
                @Override
                public void run() {
                    if (request.isCanceled()) {
                        listener.onCancel(what);
                    } else {
                        listener.onDownloadError(what, e);
                    }
                }
            });
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
