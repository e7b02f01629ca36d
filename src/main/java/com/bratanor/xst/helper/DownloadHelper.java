/*
 * Queues file downloads on NoHttp's shared download queue and forwards the queue's events to a
 * smaller Listener, dropping the request id and the speed. Each call gets a new id from a
 * process-wide atomic counter. The returned request is the caller's only handle for checking state
 * or cancelling.
 */
package com.bratanor.xst.helper;

import com.bratanor.util.L;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件下载（NoHttp下载队列），回调都在主线程。
 * 返回的DownloadRequest可用来判断状态和取消下载。
 */
public class DownloadHelper {
    private static final String TAG = DownloadHelper.class.getSimpleName();
    /**
     * Shared by all calls. incrementAndGet makes the first id 1 and gives distinct ids even when
     * downloads are started from several threads.
     */
    private static final AtomicInteger sWhat = new AtomicInteger();

    /**
     * listener must be non-null: every event below calls it without a check.
     */
    public interface Listener {
        void onDownloadError(Exception exception);

        /**
         * @param progress  进度0-100（总大小未知时为0）
         * @param downCount 已下载的字节数
         */
        void onProgress(int progress, long downCount);

        /**
         * @param filePath 下载好的文件路径
         */
        void onFinish(String filePath);

        void onCancel();
    }

    /**
     * 下载url到dir/fileName，已有的同名文件会被替换
     */
    public static DownloadRequest download(final String url, String dir, String fileName, final Listener listener) {
        // The request is created before queuing so the same object can be returned to the caller.
        DownloadRequest request = NoHttp.createDownloadRequest(url, dir, fileName, false, true);
        NoHttp.getDownloadQueueInstance().add(sWhat.incrementAndGet(), request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                L.e(TAG, "下载失败：" + url, exception);
                listener.onDownloadError(exception);
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                // Only logged: the Listener has no start event, so callers first hear of a
                // download through onProgress or an error.
                L.i(TAG, "开始下载：" + url + " 大小：" + allCount);
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                // The queue's file count goes out as downCount and its speed argument is dropped.
                listener.onProgress(progress, fileCount);
            }

            @Override
            public void onFinish(int what, String filePath) {
                L.i(TAG, "下载完成：" + filePath);
                listener.onFinish(filePath);
            }

            @Override
            public void onCancel(int what) {
                L.i(TAG, "下载取消：" + url);
                listener.onCancel();
            }
        });
        return request;
    }
}
