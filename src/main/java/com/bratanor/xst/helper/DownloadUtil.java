/*
 * Downloads a URL to a local file asynchronously through a single shared OkHttp client and reports
 * progress, completion or failure to a listener. get() lazily creates the one instance, and
 * download() enqueues the request and returns at once. The response callback then creates the
 * target directory, streams the body to disk in 2 KB chunks and calls OnDownloadListener. Because
 * enqueue() runs callbacks on OkHttp's background threads, listener methods do not run on the
 * thread that called download().
 */
package com.bratanor.xst.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件
 */
public class DownloadUtil {

    /**
     * Created on the first get() call and kept for the life of the process.
     */
    private static DownloadUtil downloadUtil;
    /**
     * Shared by every download started through this instance.
     */
    private final OkHttpClient okHttpClient;

    /**
     * Every call after the first returns the same instance; the null check is done without any
     * locking.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }


    /**
     * Returns immediately; the outcome arrives later through the listener, and a transport failure
     * skips the directory and file steps entirely.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "UnusedAssignment"})
    public void download(String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only transport failures arrive here. HTTP error statuses still reach onResponse,
                // which reports them as failures without writing the file.
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // Each read copies at most 2048 bytes, so one progress callback can fire per
                // chunk.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(destFileDir);
                // The result of mkdirs() is ignored; if the directory cannot be created, opening
                // the FileOutputStream below throws inside the try and is reported through
                // onDownloadFailed.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // FileOutputStream opens without append, so an existing file with this name is
                // overwritten.
                File file = new File(dir, destFileName);
                // The body stream is taken before the status check so the finally block closes it
                // on error responses too.
                try {
                    is = response.body().byteStream();
                    // A non-2xx status, e.g. 404, becomes IOException("HTTP 404") and goes to
                    // onDownloadFailed; the file is not opened in that case.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp returns -1 when the length is unknown.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Float percentage of bytes so far; e.g. 4096 of 8192 gives 0.5 * 100 =
                        // 50, and several chunks can repeat the same value.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        if (total > 0) {
                            // Skipped when total is -1 or 0, so such downloads report only the
                            // final success or failure.
                            listener.onDownloading(progress);
                        }
                    }
                    // Flushed before success is reported so the listener sees all bytes in the
                    // file.
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // 下载失败
                    listener.onDownloadFailed(e);
                } finally {
                    // Close errors are swallowed so they cannot produce a second callback after
                    // success or failure has already been reported.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }


    /**
     * Callbacks for download(); they arrive on OkHttp's callback thread, not the caller's.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
