/*
 * Downloads one URL into a directory over HttpURLConnection. The body is streamed into a name.tmp
 * file beside the target, which is renamed into place only after the whole body is written. On
 * every path, the finally block closes the streams, disconnects and deletes any leftover temp
 * file, so a failed or partial download leaves no .tmp behind.
 */
package com.bratanor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class FileProcess {

    private static final String TAG = "FileProcess";

    private FileProcess() {
    }

    /**
     * 把 url 指向的文件下载到 dirPath + name（同步，不能在主线程调用）。
     * 先写到临时文件，完整下载后再改名，失败时不留下残缺的文件
     *
     * @param url     下载地址
     * @param dirPath 保存目录（以分隔符结尾）
     * @param name    保存的文件名
     * @return 下载成功返回 true
     */
    public static boolean downloadFile(String url, String dirPath, String name) {
        File dir = new File(dirPath);
        // Fails early when the directory neither exists nor can be created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            L.e(TAG, "cannot create " + dirPath);
            return false;
        }
        File target = new File(dir, name);
        File temp = new File(dir, name + ".tmp");
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s allowed to connect and 30 s between reads.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Any status other than 200 returns false before the temp file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                L.e(TAG, "download " + url + " code " + conn.getResponseCode());
                return false;
            }
            is = conn.getInputStream();
            os = new FileOutputStream(temp);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            // Closed and nulled here so the rename sees a complete file and the finally block does
            // not close it again.
            os.close();
            os = null;
            // An existing target is removed first, because how renameTo treats an existing
            // destination depends on the platform.
            if (target.exists()) {
                target.delete();
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            L.e(TAG, "download " + url, e);
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // After a successful rename the temp file no longer exists, so this only removes
            // leftovers from failures.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }
}
