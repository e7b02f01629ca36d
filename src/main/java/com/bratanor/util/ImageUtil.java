/*
 * Static helpers that convert between Bitmap, Drawable and bytes, load bitmaps from files and
 * URLs, capture views, and save or scale bitmaps. Loading from a file uses a two-pass decode:
 * bounds first, then a power-of-two sample size, so large images stay small in memory. The network
 * and file helpers close their streams in finally blocks and report failure as null or false
 * instead of throwing.
 */
package com.bratanor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    private ImageUtil() {
    }

    /**
     * Bitmap 转 PNG 字节数组
     *
     * @param needRecycle 转换后是否回收 bmp
     */
    public static byte[] bitmapToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 is passed, but PNG is lossless, so the value has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress has written the pixels into the stream, so the bytes stay
        // valid; the caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already taken above.
            output.close();
        } catch (IOException e) {
            L.e(TAG, "bitmapToByteArray", e);
        }
        return result;
    }

    /**
     * 字节数组转 Bitmap，数据为空时返回 null
     */
    public static Bitmap byteArrayToBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Drawable 转 Bitmap。BitmapDrawable 直接取其 Bitmap，其他类型按固有尺寸绘制（没有固有尺寸时按 1x1）
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned, not a copy, so recycling it also affects the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables such as ColorDrawable report -1 as their intrinsic size, and Math.max turns
        // that into 1, so they yield a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * 读取本地图片，按 2 的幂缩小到不超过 maxWidth x maxHeight 附近，避免内存溢出。文件不存在时返回 null
     */
    public static Bitmap getBitmapFromLocal(String path, int maxWidth, int maxHeight) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Non-positive bounds skip scaling, and the image is decoded at full size.
        if (maxWidth > 0 && maxHeight > 0) {
            // Doubles the sample size while halving once more would still meet or exceed either
            // bound. E.g. 4000x3000 with bounds 1000x1000: 4000/2=2000 gives 2; 4000/4=1000 gives
            // 4; 4000/8=500 and 3000/8=375 stop the loop at 4, for a 1000x750 result.
            while (options.outWidth / (sampleSize * 2) >= maxWidth
                    || options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 从网络地址下载图片（同步，不能在主线程调用），失败时返回 null
     */
    public static Bitmap getBitmapFromUrl(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            is = conn.getInputStream();
            // decodeStream returns null when the body is not a decodable image.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            L.e(TAG, "getBitmapFromUrl " + url, e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 把控件当前的样子画成 Bitmap（控件需已完成布局）
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out is measured with no size limit and laid out at the
        // origin. Each side has a floor of 1, so createBitmap never gets a zero size.
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = Math.max(view.getMeasuredWidth(), 1);
            height = Math.max(view.getMeasuredHeight(), 1);
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints the view and its children onto the new bitmap as they currently look.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 取视频的缩略图
     *
     * @param kind MediaStore.Images.Thumbnails.MINI_KIND(1) 或 MICRO_KIND(3)
     */
    public static Bitmap getVideoThumbnail(String videoPath, int kind) {
        // Returns null when the video cannot be read or its format is not supported.
        return ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    }

    /**
     * 把 Bitmap 保存为 JPEG 文件，父目录不存在时先创建。context 不为 null 时通知媒体库扫描该文件
     *
     * @return 保存成功返回 true；bitmap 为 null 或写入失败返回 false
     */
    public static boolean saveBitmapToSD(Context context, String path, Bitmap bitmap, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; a failure shows up as FileOutputStream throwing,
        // and false is returned.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // quality goes straight to JPEG compression, on a scale of 0 to 100.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                return false;
            }
            fos.flush();
        } catch (IOException e) {
            L.e(TAG, "saveBitmapToSD " + path, e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The scan broadcast goes out only after a successful save and after the stream is closed,
        // so the media library sees the whole file.
        if (context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return true;
    }

    /**
     * 把 Bitmap 缩放到指定宽高
     */
    public static Bitmap zoom(Bitmap bitmap, int width, int height) {
        // Filtering is on, which smooths the scaled result; if width and height already match, the
        // same Bitmap may come back.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
