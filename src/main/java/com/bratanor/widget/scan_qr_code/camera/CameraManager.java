/*
 * Wraps the legacy android.hardware.Camera for scanning as one shared instance; get returns null
 * until init has run. openDriver opens the default camera, binds the preview surface, picks a
 * preview size close to the screen's aspect ratio, enables auto focus and rotates the display 90
 * degrees. Frame and focus requests are one-shot and report through a Handler, so the caller must
 * request again each time. getFramingRect gives a centred square in screen pixels;
 * buildLuminanceSource maps it into the landscape preview's coordinates and crops each frame to it
 * for zxing. The cached rectangles are cleared by closeDriver.
 */
package com.bratanor.widget.scan_qr_code.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的后置摄像头：打开、预览、对焦，并把一帧预览数据交给解码线程。
 * 屏幕中央的方形扫码框（getFramingRect）内的图像才参与解码。单例，使用前先 init。
 */
public final class CameraManager {

    /**
     * Delay before the focus message is posted back, which sets the pace of the repeated focusing.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    /**
     * Bounds for the framing square's side, in pixels.
     */
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;

    private static CameraManager sCameraManager;

    private final Context mContext;
    private Camera mCamera;
    private boolean mPreviewing;
    private Point mScreenResolution;
    private Point mCameraResolution;
    private Rect mFramingRect;
    private Rect mFramingRectInPreview;

    public static void init(Context context) {
        if (sCameraManager == null) {
            // Keeps the application context when there is one, so the long-lived instance does not
            // hold an Activity.
            sCameraManager = new CameraManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    private CameraManager(Context context) {
        mContext = context;
    }

    /**
     * 打开摄像头并绑定预览画面
     *
     * @throws IOException 摄像头打不开或预览画面绑定失败
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("无法打开摄像头");
            }
            mCamera.setPreviewDisplay(holder);
            configure(mCamera);
        }
    }

    /**
     * 关闭摄像头，释放资源
     */
    public void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
            mFramingRect = null;
            mFramingRectInPreview = null;
        }
    }

    private void configure(Camera camera) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Screen size is kept to map the framing rectangle into preview coordinates later.
        mScreenResolution = new Point(dm.widthPixels, dm.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        mCameraResolution = choosePreviewSize(parameters, mScreenResolution);
        if (mCameraResolution != null) {
            parameters.setPreviewSize(mCameraResolution.x, mCameraResolution.y);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        try {
            // setParameters throws when a device rejects the values, in which case the camera
            // keeps its defaults.
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // 个别设备不支持所选参数，保持默认
        }
        // Reads back the size actually in use, so mCameraResolution matches the frames even if the
        // chosen size was rejected.
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size != null) {
            mCameraResolution = new Point(size.width, size.height);
        }
        // 竖屏显示
        camera.setDisplayOrientation(90);
    }

    /**
     * 选与屏幕宽高比最接近的预览尺寸（摄像头尺寸是横向的，与竖屏的宽高对调比较）
     */
    private static Point choosePreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            // When no list of sizes is reported, the current preview size is used.
            Camera.Size size = parameters.getPreviewSize();
            return size == null ? null : new Point(size.width, size.height);
        }
        // Long side over short side, e.g. 1080x2340 gives 2.167; Math.max(1, ...) avoids division
        // by zero.
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.max(1, Math.min(screen.x, screen.y));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
            float diff = Math.abs(ratio - screenRatio);
            // The smallest ratio difference wins; differences within 0.01 count as a tie, which
            // goes to the larger area, e.g. 1920x1080 beats 1280x720 on a 16:9 screen.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // best is set on the first pass because the list is not empty.
        return new Point(best.width, best.height);
    }

    public void startPreview() {
        // The flag makes repeated starts no-ops.
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // Clears any pending one-shot callback so no frame arrives after the preview stops.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * 取下一帧预览数据，以 message 发给 handler：obj 为 byte[]，arg1、arg2 为预览宽高
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        // When not previewing, nothing is requested, so the decode loop stops after stopPreview.
        if (mCamera == null || !mPreviewing) {
            return;
        }
        // One-shot: it delivers a single frame, and the next one needs another call.
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (handler == null || data == null) {
                    return;
                }
                // Uses the configured size, falling back to the camera's current preview size.
                Point resolution = mCameraResolution;
                if (resolution == null) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    resolution = new Point(size.width, size.height);
                }
                // Sends the landscape preview width in arg1 and height in arg2, with the frame
                // bytes in obj.
                handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
            }
        });
    }

    /**
     * 对焦，完成后隔一段时间以 message 通知 handler，以便再次对焦
     */
    public void requestAutoFocus(final Handler handler, final int message) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            // autoFocus can throw RuntimeException, which is caught below.
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (handler != null) {
                        // Posted after success or failure alike, so the handler keeps the focus
                        // cycle going.
                        handler.sendEmptyMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
                    }
                }
            });
        } catch (RuntimeException e) {
            // 对焦失败时稍后再试
            if (handler != null) {
                handler.sendEmptyMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
            }
        }
    }

    /**
     * 屏幕上的扫码框：居中的正方形，边长为屏幕较短边的 5/8，限制在 240 到 720 像素之间
     */
    public Rect getFramingRect() {
        if (mFramingRect == null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // e.g. a 1080x1920 screen gives 1080 * 5 / 8 = 675, inside 240..720, so left = 202 and
            // top = 622.
            int size = Math.min(width, height) * 5 / 8;
            size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
            // On a screen shorter than 240px, this keeps the square within it.
            size = Math.min(size, Math.min(width, height));
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            mFramingRect = new Rect(left, top, left + size, top + size);
        }
        return mFramingRect;
    }

    /**
     * 扫码框在预览图像坐标中的位置。预览是横向的、显示转了 90 度，所以 x/y 对调换算。
     */
    private Rect getFramingRectInPreview() {
        if (mFramingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            Point camera = mCameraResolution;
            Point screen = mScreenResolution;
            // Without resolutions, the unscaled screen rectangle is returned and not cached.
            if (camera == null || screen == null) {
                return rect;
            }
            // 预览宽对应屏幕高，预览高对应屏幕宽
            rect.left = rect.left * camera.y / screen.x;
            rect.right = rect.right * camera.y / screen.x;
            rect.top = rect.top * camera.x / screen.y;
            rect.bottom = rect.bottom * camera.x / screen.y;
            // Swaps the axes, giving (622,202,1297,877) for the example above, because preview x
            // runs along the screen's height.
            mFramingRectInPreview = new Rect(rect.top, rect.left, rect.bottom, rect.right);
        }
        return mFramingRectInPreview;
    }

    /**
     * 用一帧预览数据（YUV）中扫码框内的部分构造亮度源
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = new Rect(getFramingRectInPreview());
        // 超出预览范围时收回到图像内
        rect.left = Math.max(0, Math.min(rect.left, width - 1));
        rect.top = Math.max(0, Math.min(rect.top, height - 1));
        rect.right = Math.max(rect.left + 1, Math.min(rect.right, width));
        rect.bottom = Math.max(rect.top + 1, Math.min(rect.bottom, height));
        // The final false asks for no horizontal mirroring.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
