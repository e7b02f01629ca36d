/*
 * Shows a local image file in a given ImageView. A decodable GIF is animated; anything else is
 * shown as one downsampled still bitmap. showGif first clears any earlier state, then either
 * starts a frame loop on a main-thread Handler or decodes a still bitmap. The frame task draws the
 * Movie at the time elapsed since start into one reused bitmap. It reposts itself until mRunning
 * is cleared, the Movie is gone or the activity is finishing. destroyGifTask stops the loop and
 * recycles whichever bitmap is held.
 */
package com.bratanor.xst.backup.gifview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 在 ImageView 里显示本地图片：GIF 按帧循环播放，其他图片（或 GIF 解不出帧时）按屏幕大小采样后静态显示。
 * 界面销毁时调用 destroyGifTask 停止播放并回收图片。
 */
public class GifView {

    // 每帧间隔，约 15 帧每秒
    private static final long FRAME_INTERVAL_MS = 66L;

    private final Activity mActivity;
    private final ImageView mImageView;
    private final String mPath;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Movie mMovie;
    private Bitmap mFrameBitmap;
    private Canvas mFrameCanvas;
    private Bitmap mStaticBitmap;
    private long mStartTime;
    private boolean mRunning;

    private final Runnable mFrameTask = new Runnable() {
        @Override
        public void run() {
            // Any of these conditions ends the loop, since the task then does not repost itself.
            if (!mRunning || mMovie == null || mActivity.isFinishing()) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            int duration = mMovie.duration();
            // Elapsed time wraps around the duration to loop the animation. A 1000ms GIF at 2350ms
            // elapsed draws the frame at 350ms. The duration is positive because showGif checked
            // it.
            mMovie.setTime((int) ((now - mStartTime) % duration));
            // Clears the reused bitmap to transparent so the previous frame does not show through
            // transparent parts of the next one.
            mFrameBitmap.eraseColor(0);
            mMovie.draw(mFrameCanvas, 0, 0);
            mImageView.setImageBitmap(mFrameBitmap);
            // The same bitmap object is set each time, so the view is told to redraw its changed
            // pixels.
            mImageView.invalidate();
            mHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public GifView(Activity activity, ImageView imageView, String path) {
        mActivity = activity;
        mImageView = imageView;
        mPath = path;
    }

    /**
     * 开始显示
     */
    public void showGif() {
        // Resets earlier playback so that calling showGif twice neither runs two loops nor keeps
        // an old bitmap.
        destroyGifTask();
        if (isGif(mPath)) {
            mMovie = Movie.decodeFile(mPath);
        }
        // A GIF that decodes with zero duration or size is shown as a still image. The duration
        // check also keeps the modulo in the frame task from dividing by zero.
        if (mMovie != null && mMovie.duration() > 0 && mMovie.width() > 0 && mMovie.height() > 0) {
            mFrameBitmap = Bitmap.createBitmap(mMovie.width(), mMovie.height(), Bitmap.Config.ARGB_8888);
            mFrameCanvas = new Canvas(mFrameBitmap);
            mStartTime = SystemClock.uptimeMillis();
            mRunning = true;
            mHandler.post(mFrameTask);
        } else {
            mMovie = null;
            mStaticBitmap = decodeSampled(mPath);
            if (mStaticBitmap != null) {
                mImageView.setImageBitmap(mStaticBitmap);
            }
        }
    }

    /**
     * 停止播放并回收图片
     */
    public void destroyGifTask() {
        mRunning = false;
        mHandler.removeCallbacks(mFrameTask);
        mMovie = null;
        mFrameCanvas = null;
        if (mFrameBitmap != null) {
            // The bitmap is detached from the view before it is recycled, so the view never draws
            // a recycled bitmap.
            mImageView.setImageDrawable(null);
            mFrameBitmap.recycle();
            mFrameBitmap = null;
        }
        if (mStaticBitmap != null) {
            mImageView.setImageDrawable(null);
            mStaticBitmap.recycle();
            mStaticBitmap = null;
        }
    }

    /**
     * 按文件头判断是否为 GIF
     */
    private static boolean isGif(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] head = new byte[4];
            // Only files starting with the four bytes "GIF8", the GIF file signature, count; a
            // shorter file or a read error gives false.
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 按屏幕大小采样解码，避免大图占用过多内存
     */
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        int reqWidth = Math.max(1, dm.widthPixels);
        int reqHeight = Math.max(1, dm.heightPixels);
        int sampleSize = 1;
        // Doubles the sample size while the next halving would still leave a side at least
        // screen-sized. A 4000x3000 image on a 1080x1920 screen stops at 2 and decodes at
        // 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= reqWidth || options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
