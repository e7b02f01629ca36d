/*
 * Keeps one shared, synchronized list of live Activity instances, fed by addActivity and
 * removeActivity, so other code can ask whether an Activity of a given class is still open and not
 * finishing.
 */
package com.bratanor.ygbase.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存在的 Activity（由 YGFrameBaseActivity 在创建和销毁时维护）
 */
public class AppManager {

    private static AppManager sInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    /**
     * 添加 Activity
     */
    public synchronized void addActivity(Activity activity) {
        // Null and already-listed instances are ignored, so each Activity appears at most once.
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * 移除 Activity
     */
    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 是否存在指定类（不含子类）且未结束的 Activity
     */
    public synchronized boolean hasActivity(Class<? extends Activity> cls) {
        for (Activity activity : mActivities) {
            // An Activity that is already finishing counts as gone, even before removeActivity has
            // removed it.
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
