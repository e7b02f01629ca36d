/*
 * Helpers for the file browser: joining two path parts, checking that a path is an existing
 * readable file or folder, and copying one regular file into a folder under a name that does not
 * collide with an existing entry.
 */
package com.bratanor.xst.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件浏览用到的路径、复制工具
 */
public class Util {

    /**
     * 拼接路径，例如 ("/sdcard/a", "b") 得到 "/sdcard/a/b"
     */
    public static String makePath(String path1, String path2) {
        // Avoids a doubled separator: ("/sdcard/", "b") gives "/sdcard/b".
        if (path1.endsWith(File.separator)) {
            return path1 + path2;
        }
        return path1 + File.separator + path2;
    }

    /**
     * 是否为可复制的普通文件或文件夹（存在、可读）
     */
    public static boolean isNormalFile(String fullName) {
        if (fullName == null) {
            return false;
        }
        File file = new File(fullName);
        // Entries that are neither a file nor a directory fail even when they exist and are
        // readable.
        return file.exists() && file.canRead() && (file.isFile() || file.isDirectory());
    }

    /**
     * 把文件复制到目标文件夹。重名时在扩展名前加编号，例如 "a.txt" 依次为 "a 1.txt"、"a 2.txt"
     *
     * @return 新文件路径，失败时为 null
     */
    public static String copyFile(String src, String dest) {
        File file = new File(src);
        // Only regular files are copied; a directory or a missing source returns null.
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        File destFolder = new File(dest);
        // Missing destination folders are created, and null is returned if that fails.
        if (!destFolder.exists() && !destFolder.mkdirs()) {
            return null;
        }
        String name = file.getName();
        String destPath = makePath(dest, name);
        File destFile = new File(destPath);
        int i = 1;
        while (destFile.exists()) {
            int dot = name.lastIndexOf(".");
            // dot > 0 keeps names that start with a dot whole: ".nomedia" becomes ".nomedia 1",
            // not " 1.nomedia".
            if (dot > 0) {
                destPath = makePath(dest, name.substring(0, dot) + " " + i++ + name.substring(dot));
            } else {
                destPath = makePath(dest, name + " " + i++);
            }
            destFile = new File(destPath);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            // Returns null when the chosen name was taken after the exists() loop picked it.
            if (!destFile.createNewFile()) {
                return null;
            }
            in = new FileInputStream(file);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return destPath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
