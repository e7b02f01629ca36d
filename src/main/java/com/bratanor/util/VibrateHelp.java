/*
 * Fires one vibration of the given length, provided the device has a vibrator.
 */
package com.bratanor.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动
 */
public class VibrateHelp {

    private VibrateHelp() {
    }

    /**
     * 震动一次
     *
     * @param millis 震动时长（毫秒）
     */
    public static void vSimple(Context context, int millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A missing service or a device without vibrator hardware is skipped silently.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }
}
