/*
 * Reduces a File to its lowercase extension, returning an empty string for a null file, for a name
 * with no dot, or for a name that ends in a dot such as "a.".
 */
package com.bratanor.xst.file;

import java.io.File;
import java.util.Locale;

/**
 * 文件类型：取文件名的扩展名（小写，不含点），没有扩展名时为 ""
 */
public class FileType {

    /**
     * 例如 "/sdcard/a/Photo.JPG" 得到 "jpg"，"readme" 得到 ""，".nomedia" 得到 "nomedia"
     */
    public static String getFileType(File file) {
        if (file == null) {
            return "";
        }
        String name = file.getName();
        int index = name.lastIndexOf(".");
        if (index < 0 || index == name.length() - 1) {
            return "";
        }
        return name.substring(index + 1).toLowerCase(Locale.US);
    }
}
