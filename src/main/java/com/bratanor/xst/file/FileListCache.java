/*
 * Keeps the rows built for each folder path in one static map, so a folder can be shown again
 * without rebuilding its rows. All four methods are static synchronized and lock on the class, so
 * readers and writers on different threads take turns. No state belongs to an instance, so the
 * constructor does nothing.
 */
package com.bratanor.xst.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件夹列表缓存：key 为文件夹路径，value 为该文件夹显示的行。所有实例共用一份缓存
 */
public class FileListCache {

    private static final Map<String, List<Map<String, Object>>> sCache = new HashMap<String, List<Map<String, Object>>>();

    public FileListCache() {
    }

    /**
     * @return 缓存的行，没有时为 null
     */
    public static synchronized List<Map<String, Object>> getData(String path) {
        return sCache.get(path);
    }

    /**
     * 保存一份副本：调用方之后会清空、重用传入的列表
     */
    public static synchronized void putData(String path, List<Map<String, Object>> list) {
        // Ignores a null path or list, so any entry that exists holds a list and a null from
        // getData means the path is not cached.
        if (path == null || list == null) {
            return;
        }
        // Copies only the outer list; the row maps inside are the same objects the caller holds,
        // so changing a row map changes the cached row too.
        sCache.put(path, new ArrayList<Map<String, Object>>(list));
    }

    public static synchronized void removeData(String path) {
        sCache.remove(path);
    }

    public static synchronized void clearData() {
        sCache.clear();
    }
}
