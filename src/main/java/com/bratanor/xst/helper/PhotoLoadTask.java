/*
 * Loads thumbnails for the image rows of a file-browsing list, only for the visible range and one
 * at a time on a single worker thread. addLoadTask shows cached thumbnails at once and queues the
 * rest. The worker decodes a 120-pixel thumbnail, caches it and posts it to the main thread, where
 * show finds the row by its path tag. A generation counter lets removeAllLoadTask void queued and
 * in-flight work without stopping the executor, while destroyTask shuts it all down.
 */
package com.bratanor.xst.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bratanor.util.ImageUtil;
import com.bratanor.xst.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件浏览列表的图片缩略图加载：只加载当前可见行中的图片文件。
 * photoList与列表行一一对应，每项的"type"为"0"表示图片，"path"为图片路径；
 * 行视图的tag是文件路径，缩略图放进行里的R.id.file_bro_img。
 */
public class PhotoLoadTask {
    private static final int THUMB_SIZE = 120;

    private final List<Map<String, String>> mPhotoList;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most 60 thumbnails keyed by path, because each entry counts as size 1.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<>(60);
    /**
     * Set to null by destroyTask, after which addLoadTask does nothing.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * 每次removeAllLoadTask加1，之前排队的任务看到代数变了就不再加载
     */
    private final AtomicInteger mGeneration = new AtomicInteger();

    public PhotoLoadTask(Context context, List<Map<String, String>> photoList) {
        mPhotoList = photoList;
    }

    /**
     * 加载可见行[firstVisibleItem, firstVisibleItem + visibleItemCount)中的图片缩略图
     */
    public void addLoadTask(final AbsListView listView, int firstVisibleItem, int visibleItemCount) {
        if (mExecutor == null || listView == null) {
            return;
        }
        // Read once per call; every task from this call checks it before decoding and again before
        // showing.
        final int generation = mGeneration.get();
        for (int position = firstVisibleItem; position < firstVisibleItem + visibleItemCount; position++) {
            // Skips positions that fall outside photoList, e.g. when the visible range reaches
            // past the data.
            if (position < 0 || position >= mPhotoList.size()) {
                continue;
            }
            Map<String, String> photo = mPhotoList.get(position);
            if (photo == null || !"0".equals(photo.get("type"))) {
                continue;
            }
            final String path = photo.get("path");
            if (path == null) {
                continue;
            }
            Bitmap cached = mCache.get(path);
            if (cached != null) {
                // A cache hit is applied on the calling thread, so calls must come from the main
                // thread.
                show(listView, path, cached);
                continue;
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (generation != mGeneration.get()) {
                        return;
                    }
                    final Bitmap bitmap = ImageUtil.getBitmapFromLocal(path, THUMB_SIZE, THUMB_SIZE);
                    if (bitmap == null) {
                        return;
                    }
                    mCache.put(path, bitmap);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because removeAllLoadTask may have run during
                            // decoding. A stale result is dropped but stays cached above.
                            if (generation == mGeneration.get()) {
                                show(listView, path, bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 取消还没开始的加载（列表滚动时调用）
     */
    public void removeAllLoadTask() {
        mGeneration.incrementAndGet();
    }

    /**
     * 停止加载并释放缩略图
     */
    public void destroyTask() {
        removeAllLoadTask();
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        // Drops pending show calls so none touch the list after destroy.
        mHandler.removeCallbacksAndMessages(null);
        mCache.evictAll();
    }

    private void show(AbsListView listView, String path, Bitmap bitmap) {
        // Only a row still tagged with this path is found, so a row that now shows another file
        // never gets this bitmap.
        View row = listView.findViewWithTag(path);
        if (row == null) {
            return;
        }
        ImageView imageView = (ImageView) row.findViewById(R.id.file_bro_img);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
