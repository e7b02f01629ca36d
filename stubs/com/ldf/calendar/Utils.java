/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * helpers and the shared mark data (dates written "yyyy-M-d", e.g. "2019-8-10", that show a mark).
 */
package com.ldf.calendar;

import android.content.Context;

import java.util.HashMap;

public final class Utils {

    private static final HashMap<String, String> sMarkData = new HashMap<>();

    private Utils() {
    }

    public static int dpi2px(Context context, float dpi) {
        return (int) (context.getResources().getDisplayMetrics().density * dpi + 0.5f);
    }

    public static synchronized void setMarkData(HashMap<String, String> data) {
        sMarkData.clear();
        if (data != null) {
            sMarkData.putAll(data);
        }
    }

    public static synchronized HashMap<String, String> loadMarkData() {
        return new HashMap<>(sMarkData);
    }

    public static synchronized void cleanMarkData() {
        sMarkData.clear();
    }
}
