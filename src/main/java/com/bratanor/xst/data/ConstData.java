/*
 * Computes the app's cache directory paths once, during static initialisation, under a root picked
 * by getRootPath, and holds fixed page-size and folder-name values.
 */
package com.bratanor.xst.data;

import android.os.Environment;

import com.bratanor.xst.application.EduSunApp;

import java.io.File;

/**
 * 常量数据：本地缓存目录、分页条数等
 * 目录均以分隔符结尾，调用处直接拼接文件名
 */
public class ConstData {

    /**
     * 缓存根目录：优先使用应用的外部文件目录，取不到时用外部存储下的eduSun目录
     */
    public static final String CACHE_ROOT_PATH = getRootPath();
    /**
     * 图片缓存目录
     */
    public static final String CACHE_IMAGE_PATH = CACHE_ROOT_PATH + "image" + File.separator;
    /**
     * 语音缓存目录
     */
    public static final String CACHE_VOICE_PATH = CACHE_ROOT_PATH + "voice" + File.separator;
    /**
     * 视频缓存目录
     */
    public static final String CACHE_VIDEO_PATH = CACHE_ROOT_PATH + "video" + File.separator;
    /**
     * 其他文件缓存目录
     */
    public static final String CACHE_OTHER_PATH = CACHE_ROOT_PATH + "other" + File.separator;

    /**
     * 聊天记录每次从本地查询的条数
     */
    public static final int MESSAGE_QUERY_COUNT = 20;

    /**
     * 聊天视频在视频服务器上的文件夹名
     */
    public static final String MN_VID_FOLDER_NAME = "chat_video";

    /**
     * 所有缓存目录，应用启动时创建
     */
    public static final String[] CACHE_PATHS = {CACHE_ROOT_PATH, CACHE_IMAGE_PATH, CACHE_VOICE_PATH,
            CACHE_VIDEO_PATH, CACHE_OTHER_PATH};

    /**
     * Runs when the class is first loaded, so the root is fixed from that moment; if the app
     * instance or its external files dir is null then, the fallback stays in use for the life of
     * the process.
     */
    private static String getRootPath() {
        File dir = null;
        EduSunApp app = EduSunApp.getInstance();
        if (app != null) {
            dir = app.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "eduSun");
        }
        // A root dir R gives "R/", and the subdirectory constants become "R/image/", "R/voice/"
        // and so on.
        return dir.getAbsolutePath() + File.separator;
    }
}
