/*
 * Builds an unshown AlertDialog that lists a file's name, type, path, size and modified time, one
 * per line, with an OK button that only closes it. Null fields print as empty text, and the size
 * line appears only when the path exists on disk.
 */
package com.bratanor.xst.file;

import android.app.AlertDialog;
import android.content.Context;

import com.bratanor.xst.R;

import java.io.File;

/**
 * 文件详情对话框：名称、类型、位置、大小、修改时间
 */
public class FileDetailDialog {

    public static AlertDialog getDialog(Context context, FileInfo fileInfo) {
        StringBuilder sb = new StringBuilder();
        String path = fileInfo.getPath();
        sb.append(context.getString(R.string.file_detail_name)).append(nullToEmpty(fileInfo.getName())).append('\n');
        // Folders show the folder label instead of a file type. A file with a null path gets an
        // empty type, since building a File from null would throw.
        sb.append(context.getString(R.string.file_detail_type))
                .append(fileInfo.getIsDir() ? context.getString(R.string.file_detail_folder)
                        : (path == null ? "" : FileType.getFileType(new File(path))))
                .append('\n');
        sb.append(context.getString(R.string.file_detail_path)).append(nullToEmpty(path)).append('\n');
        // The size is computed only for an existing path, so a missing file simply has no size
        // line.
        if (path != null && new File(path).exists()) {
            sb.append(context.getString(R.string.file_detail_size))
                    .append(FileUtil.getSpecifiedFileOrFilesSize(path)).append('\n');
        }
        sb.append(context.getString(R.string.file_detail_time)).append(nullToEmpty(fileInfo.getTime()));
        return new AlertDialog.Builder(context)
                .setTitle(R.string.operation_detail)
                .setMessage(sb.toString())
                .setPositiveButton(R.string.confirm, null)
                .create();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
