/*
 * Picks a timestamped JPEG file name that is not yet used inside a directory, creating the
 * directory first if needed.
 */
package com.bratanor.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照相关
 */
public class PhotoProcess {

    private PhotoProcess() {
    }

    /**
     * 为一张新照片准备文件名（不含路径），例如 "IMG_20240101_120000.jpg"，同时确保目录存在。
     * 目录无法创建时返回 null
     *
     * @param dir 照片所在目录
     */
    public static String makeTempPhoto(String dir) {
        if (dir == null) {
            return null;
        }
        File folder = new File(dir);
        // mkdirs is tried only when the path is not already a directory. A path that exists as a
        // plain file also ends here with null.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            L.w("PhotoProcess", "makeTempPhoto: cannot create " + dir);
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String name = "IMG_" + time + ".jpg";
        // 同一秒内多次拍照时加序号，避免覆盖
        int index = 1;
        while (new File(folder, name).exists()) {
            // If IMG_<time>.jpg and IMG_<time>_1.jpg both exist, the loop tries _1 and then _2 and
            // returns IMG_<time>_2.jpg. No file is created, so the name is only known to be free
            // at the moment of the check.
            name = "IMG_" + time + "_" + index++ + ".jpg";
        }
        return name;
    }
}
