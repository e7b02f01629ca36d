/*
 * Shrinks a batch of local images on one background thread before they are sent. Each path that
 * does not end in .gif is decoded scaled to fit within 1280×1280, written as a JPEG at quality 80
 * into the image cache directory, and its bitmap is then recycled. GIF paths pass through
 * unchanged. The result goes to CompressCallBack on the main thread, in input order, or as an
 * empty list if any image fails, in which case the JPEGs already written are deleted.
 */
package com.bratanor.xst.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bratanor.util.ImageUtil;
import com.bratanor.util.L;
import com.bratanor.xst.data.ConstData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片处理：发送前压缩所选图片
 */
public class ImageHelper {
    private static final String TAG = ImageHelper.class.getSimpleName();

    /**
     * 压缩后图片的最大宽高
     */
    private static final int MAX_WIDTH = 1280;
    private static final int MAX_HEIGHT = 1280;
    /**
     * JPEG压缩质量
     */
    private static final int QUALITY = 80;

    /**
     * 压缩结果回调（主线程）
     */
    public interface CompressCallBack {
        /**
         * @param paths 压缩后的路径，与传入的顺序一一对应；压缩失败时为空列表
         */
        void compressPhotoResult(List<String> paths);
    }

    /**
     * 在后台线程压缩图片（按比例缩到1280以内，存为JPEG到图片缓存目录），gif保持原图。
     * 任一张失败则整体失败，已生成的压缩图会删掉。
     */
    public static void CompressPhoto(Context context, final List<String> paths, final CompressCallBack callBack) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread calls
        // this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> result = new ArrayList<>();
                // Holds only the files this run wrote, so a failure deletes those and never the
                // caller's originals or the GIFs passed through.
                List<String> created = new ArrayList<>();
                boolean ok = true;
                // One timestamp per batch plus the index keeps names apart within a run, e.g.
                // compress_<time>_0.jpg and compress_<time>_1.jpg.
                long time = System.currentTimeMillis();
                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    if (path != null && path.toLowerCase().endsWith(".gif")) {
                        result.add(path);
                        continue;
                    }
                    Bitmap bitmap = ImageUtil.getBitmapFromLocal(path, MAX_WIDTH, MAX_HEIGHT);
                    String target = ConstData.CACHE_IMAGE_PATH + "compress_" + time + "_" + i + ".jpg";
                    boolean saved = ImageUtil.saveBitmapToSD(null, target, bitmap, QUALITY);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (!saved) {
                        L.w(TAG, "压缩失败：" + path);
                        ok = false;
                        // Stops at the first failure, so later images are never attempted.
                        break;
                    }
                    created.add(target);
                    result.add(target);
                }
                if (!ok) {
                    for (String path : created) {
                        new File(path).delete();
                    }
                    result.clear();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.compressPhotoResult(result);
                    }
                });
            }
        }, "CompressPhoto").start();
    }
}
