/*
 * Runs the scan loop between the main thread and a background HandlerThread. The main-thread
 * handler asks CameraManager for one preview frame at a time and routes it to DecodeHandler. The
 * decode thread crops the frame, runs MultiFormatReader and posts success or failure back. On
 * failure, another frame is requested; on success, the result goes to the activity and no more
 * frames are requested until RESTART_PREVIEW. mState gates the loop: restarts only begin from
 * SUCCESS, focusing continues only in PREVIEW, and DONE follows quitSynchronously. The constructor
 * starts the preview at once, so the camera must already be open.
 */
package com.bratanor.widget.scan_qr_code.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bratanor.widget.scan_qr_code.camera.CameraManager;
import com.bratanor.xst.activity.chat.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程的主线程 Handler：开始预览后不断取一帧交给解码线程，解出结果交给 CaptureActivity.handleDecode，
 * 失败则取下一帧；同时定时对焦。quitSynchronously 停止预览并结束解码线程。
 */
public final class CaptureActivityHandler extends Handler {

    // 主线程消息
    private static final int AUTO_FOCUS = 1;
    /**
     * Results from the decode thread and the restart request are handled on the main thread.
     */
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int RESTART_PREVIEW = 4;
    // 解码线程消息
    private static final int DECODE = 10;
    /**
     * Stops the decode thread's looper.
     */
    private static final int QUIT = 11;

    /**
     * PREVIEW means frames are being decoded, SUCCESS means a result is waiting for a restart, and
     * DONE means the loop has been shut down.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity mActivity;
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private State mState;

    /**
     * @param decodeFormats 要识别的码制，null 时只识别二维码
     * @param characterSet  文字编码，null 时由解码器猜测
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so handleMessage and the activity calls run on the UI thread
        // whichever thread builds this.
        super(Looper.getMainLooper());
        mActivity = activity;

        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // An empty or null format list falls back to QR codes only.
        hints.put(DecodeHintType.POSSIBLE_FORMATS,
                decodeFormats == null || decodeFormats.isEmpty() ? new Vector<>(Collections.singletonList(BarcodeFormat.QR_CODE)) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // zxing calls this on the decode thread while it searches; found points go to the
        // viewfinder.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                if (mActivity.getViewfinderView() != null) {
                    mActivity.getViewfinderView().addPossibleResultPoint(point);
                }
            }
        });

        // Decoding runs on its own thread to keep heavy work off the UI thread.
        mDecodeThread = new HandlerThread("qr-decode");
        mDecodeThread.start();
        mDecodeHandler = new DecodeHandler(mDecodeThread.getLooper(), hints);

        // Starting in SUCCESS lets restartPreviewAndDecode's guard pass for the first frame.
        mState = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // 预览中才继续对焦
                if (mState == State.PREVIEW) {
                    // Once the state leaves PREVIEW, AUTO_FOCUS is not re-requested, so focusing
                    // stops.
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                // No new frame is requested; the loop waits for RESTART_PREVIEW.
                mState = State.SUCCESS;
                mActivity.handleDecode((Result) message.obj, null);
                break;
            case DECODE_FAILED:
                // 这一帧没有解出，取下一帧
                mState = State.PREVIEW;
                // CameraManager ignores this after the preview stops, which ends the loop.
                CameraManager.get().requestPreviewFrame(mDecodeHandler, DECODE);
                break;
        }
    }

    /**
     * 停止预览和解码，等待解码线程结束
     */
    public void quitSynchronously() {
        // DONE is set first, so late AUTO_FOCUS or RESTART_PREVIEW messages do nothing.
        mState = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT is queued behind any pending DECODE, so a frame already queued is decoded first.
        Message.obtain(mDecodeHandler, QUIT).sendToTarget();
        try {
            // Waits at most 500ms and goes on even if the thread is still decoding.
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the caught exception cleared.
            Thread.currentThread().interrupt();
        }
        // Drops queued results, so handleDecode is not called after quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
        removeMessages(RESTART_PREVIEW);
    }

    private void restartPreviewAndDecode() {
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            // The frame goes to the decode thread, while focus results come back to this handler.
            CameraManager.get().requestPreviewFrame(mDecodeHandler, DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            mActivity.drawViewfinder();
        }
    }

    /**
     * 解码线程：把一帧预览数据中扫码框内的部分交给 zxing 识别
     */
    private final class DecodeHandler extends Handler {

        /**
         * Used only on the decode thread.
         */
        private final MultiFormatReader mReader = new MultiFormatReader();

        DecodeHandler(Looper looper, Map<DecodeHintType, Object> hints) {
            super(looper);
            mReader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case DECODE:
                    // The frame bytes, width and height arrive as packed by
                    // CameraManager.requestPreviewFrame.
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case QUIT:
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        // Quitting discards any messages still queued, and the thread then ends.
                        looper.quit();
                    }
                    break;
            }
        }

        private void decode(byte[] data, int width, int height) {
            Result rawResult = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        CameraManager.get().buildLuminanceSource(data, width, height)));
                // decodeWithState reuses the hints set in the constructor.
                rawResult = mReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // 未识别出，继续下一帧
            } catch (RuntimeException e) {
                // 数据不完整等
            } finally {
                // Reset after every attempt, whatever its outcome.
                mReader.reset();
            }
            if (rawResult != null) {
                // Posts back to the main-thread handler; a frame that failed to decode or threw
                // leads to DECODE_FAILED.
                Message.obtain(CaptureActivityHandler.this, DECODE_SUCCEEDED, rawResult).sendToTarget();
            } else {
                Message.obtain(CaptureActivityHandler.this, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
