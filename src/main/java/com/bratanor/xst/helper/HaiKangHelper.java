/*
 * Runs VoiceTalk start and stop actions through the inherited createObservable and operate
 * pipeline and reports the outcome to an OperateCallback. Each action is a RequestConfig whose
 * doAction makes the VoiceTalk call. RequestConfig turns retries off and sets a 10000 ms timeout.
 * Every failure inside doAction is reported as YGException HK_VOICE_TALK.
 */
package com.bratanor.xst.helper;

import android.os.SystemClock;

import com.bratanor.xst.exception.YGException;
import com.test.demo.VoiceTalk;

import rx.Subscription;

public class HaiKangHelper extends BaseRxHelper {
    private static final String TAG = HaiKangHelper.class.getSimpleName();
    private static final int TIMEOUT = 10000;
    private static final int[] TIMEOUT_ARRAY = {5000, 5000, 10000};

    public static Subscription startVoiceTalk(final int loginId, final int lVoiceChan, OperateCallback callback) {
        RequestConfig<Void> config = new RequestConfig<Void>() {
            @Override
            public Void doAction() throws Exception {
                try {
                    // Audio is closed before every start attempt. An exception thrown here is also
                    // reported as HK_VOICE_TALK.
                    VoiceTalk.closeAudio();
                    int result = VoiceTalk.startVoiceTalk(loginId, lVoiceChan);
                    // A negative result counts as failure, while 0 or any positive value is
                    // accepted. The RuntimeException only serves to reach the catch below.
                    if (result < 0) {
                        throw new RuntimeException();
                    }
                } catch (Exception e) {
                    // Every exception is replaced by HK_VOICE_TALK, so the original cause is not
                    // passed on.
                    throw new YGException(YGException.Type.HK_VOICE_TALK);
                }

                return null;
            }
        };

        return operate(new BaseRequestCallback<Void>() {
            @Override
            public void onSuccessMain(Void data) {
                callback.onSuccessMain(null);
            }

            @Override
            public void onFail(YGException e) {
                callback.onFail(e);
            }
        }, createObservable(config));
    }

    public static Subscription stopVoiceTalk(final long sleep, OperateCallback callback) {
        RequestConfig<Void> config = new RequestConfig<Void>() {
            @Override
            public Void doAction() throws Exception {
                // A positive sleep blocks the thread running doAction for that many milliseconds
                // before stopping; 0 or a negative value skips the wait.
                if (sleep > 0) {
                    SystemClock.sleep(sleep);
                }

                try {
                    boolean result = VoiceTalk.stopVoiceTalk();
                    // stopVoiceTalk reporting false is treated the same as an exception.
                    if (!result) {
                        throw new RuntimeException();
                    }
                } catch (Exception e) {
                    throw new YGException(YGException.Type.HK_VOICE_TALK);
                }

                return null;
            }
        };

        return operate(new BaseRequestCallback<Void>() {
            @Override
            public void onSuccessMain(Void data) {
                callback.onSuccessMain(null);
            }

            @Override
            public void onFail(YGException e) {
                callback.onFail(e);
            }
        }, createObservable(config));
    }

    /**
     * The methods do nothing by default, so callers override only the outcomes they need. Both
     * actions here pass a null message on success.
     */
    public static class OperateCallback {
        public void onSuccessMain(String msg) {

        }

        public void onFail(YGException e) {

        }
    }

    /**
     * needRetry returns false, so each voice action is tried once, within the 10000 ms TIMEOUT.
     */
    protected static abstract class RequestConfig<T> extends BaseRequestConfig<T> {

        @Override
        public boolean needRetry(Exception e) {
            return false;
        }

        @Override
        public int getTimeout() {
            return HaiKangHelper.TIMEOUT;
        }
    }
}
