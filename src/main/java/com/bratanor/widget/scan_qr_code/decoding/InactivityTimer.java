/*
 * Finishes the given Activity after five minutes without a call to onActivity; the constructor and
 * each onActivity call cancel the pending finish and post it again on the main looper, and
 * shutdown cancels it.
 */
package com.bratanor.widget.scan_qr_code.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面长时间无操作（5 分钟内没有扫到码）时关闭界面，省电。每次 onActivity 重新计时。
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            mActivity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    /**
     * 有操作，重新开始计时
     */
    public void onActivity() {
        // Removing first keeps at most one pending finish, so repeated calls push the deadline
        // back rather than stacking several.
        mHandler.removeCallbacks(mFinishRunnable);
        mHandler.postDelayed(mFinishRunnable, INACTIVITY_DELAY_MS);
    }

    /**
     * 停止计时
     */
    public void shutdown() {
        mHandler.removeCallbacks(mFinishRunnable);
    }
}
