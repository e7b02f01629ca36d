/*
 * Keeps the path of a photo being taken with the system camera in SharedPreferences, so the path
 * survives the screen being destroyed and recreated before the camera returns. One key holds only
 * the latest path.
 */
package com.bratanor.xst.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公共模块的小工具：记住调用系统相机拍照时的照片路径，拍照返回后再取出来。
 * 存在SharedPreferences里，界面被回收重建后仍能取到。
 */
public class PublicModuleUtil {
    private static final String DATA_FILE_NAME = "PublicModule";
    private static final String KEY_PHOTO_PATH = "photoPath";

    /**
     * 保存拍照的照片路径
     */
    public static void setPhotoPath(Context context, String path) {
        // commit writes synchronously, so the path is stored before this returns.
        getSp(context).edit().putString(KEY_PHOTO_PATH, path).commit();
    }

    /**
     * @return 上次保存的照片路径，没有时为空串
     */
    public static String getPhotoPath(Context context) {
        return getSp(context).getString(KEY_PHOTO_PATH, "");
    }

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE);
    }
}
