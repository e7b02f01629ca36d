/*
 * Static helpers over java.io.File: existence checks, creating directories and files, recursive
 * deletion, reading names and extensions, looking up and formatting sizes, and querying free
 * space. Null or empty paths get false, empty text or 0 instead of an exception.
 */
package com.bratanor.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * 路径对应的文件（或文件夹）是否存在
     */
    public static boolean checkFilePathExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * 创建文件夹（包括父目录），已存在时什么也不做
     *
     * @return 文件夹存在或创建成功时返回 true
     */
    public static boolean createPath(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        // An existing directory counts as success; mkdirs also creates any missing parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 在 dir 下创建名为 fileName 的空文件，dir 不存在时先创建。文件已存在时直接返回它
     */
    public static File createFile(String dir, String fileName) {
        // Its result is ignored; if the directory still does not exist, createNewFile fails and
        // the returned File simply does not exist.
        createPath(dir);
        File file = new File(dir, fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            L.e(TAG, "createFile " + file.getAbsolutePath(), e);
        }
        return file;
    }

    /**
     * 删除路径对应的文件，文件夹会连同里面的内容一起删除
     *
     * @return 删除后文件不存在时返回 true
     */
    public static boolean deleteFileWithPath(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /**
     * Depth first: children are deleted before the directory itself, since a non-empty directory
     * cannot be deleted. Child results are ignored, and a failure shows up as the parent's delete
     * returning false.
     */
    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the directory cannot be read, so there is nothing to
            // recurse into.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 文件的扩展名（不带点），例如 "a.MP4" 得到 "MP4"。没有扩展名时返回 ""
     */
    public static String getFileFormat(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int sep = fileName.lastIndexOf('/');
        // No dot, a dot only in a directory part such as "/a.b/c", or a trailing dot such as "a."
        // all give "".
        if (dot < 0 || dot < sep || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    /**
     * 路径中的文件名，例如 "/sdcard/a/b.jpg" 得到 "b.jpg"
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return new File(path).getName();
    }

    /**
     * 文件大小（字节），文件不存在时返回 0
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // Directories and missing paths both give 0.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 把字节数转成便于阅读的文字，例如 1536 得到 "1.50KB"，3145728 得到 "3.00MB"
     */
    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024; below 1024 whole bytes are printed, e.g. 512 gives
        // "512B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 外部存储的可用空间（字节）；外部存储不可用时取内部存储
     */
    public static long getFreeDiskSpace() {
        File dir;
        // Only a mounted, writable external volume is used; any other state, including read-only,
        // uses the data directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = Environment.getDataDirectory();
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            L.e(TAG, "getFreeDiskSpace", e);
            return dir.getUsableSpace();
        }
    }
}
