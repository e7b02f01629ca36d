/*
 * Reads video entries from the MediaStore content provider through one application-wide instance.
 * Each row whose file still exists on disk becomes a ScannerDataVo holding its path and duration.
 * The cursor is closed in finally whenever a query returned one.
 */
package com.bratanor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bratanor.xst.model.ScannerDataVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从系统媒体库读取本地媒体文件
 */
public class MediaScannerUtils {

    private static final String TAG = "MediaScannerUtils";

    /**
     * Created lazily in getInstance. The method is synchronized so two threads cannot each create
     * an instance.
     */
    private static MediaScannerUtils sInstance;

    private final Context mContext;

    private MediaScannerUtils(Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity
        // passed in.
        mContext = context.getApplicationContext();
    }

    public static synchronized MediaScannerUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaScannerUtils(context);
        }
        return sInstance;
    }

    /**
     * 本地视频列表，按添加时间从新到旧。只返回文件仍然存在的视频
     *
     * @return 每项含路径和时长（毫秒）；没有视频或读取失败时返回空列表
     */
    public List<ScannerDataVo> getVideo() {
        List<ScannerDataVo> list = new ArrayList<>();
        ContentResolver resolver = mContext.getContentResolver();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            // ContentResolver.query can return null when the provider is unavailable. An empty
            // list is returned in that case.
            if (cursor == null) {
                return list;
            }
            int pathIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathIndex);
                // MediaStore rows can outlive their files, so each path is checked against the
                // file system. Null paths are skipped as well.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ScannerDataVo vo = new ScannerDataVo();
                vo.setPath(path);
                vo.setVideoLength(cursor.getInt(durationIndex));
                list.add(vo);
            }
        } catch (RuntimeException e) {
            L.e(TAG, "getVideo", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
