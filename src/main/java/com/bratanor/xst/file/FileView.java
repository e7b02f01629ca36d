/*
 * Handles taps in the local file browser. A folder is opened by rebuilding the shared list through
 * FileUtil.showFileListInfo. A plain file is opened in another app, or in send mode is confirmed
 * in a dialog and returned to the calling activity. The current path for each of two slots is kept
 * in static fields, so it outlives instances; FileUtil updates it through saveCurrentPath.
 * pathType must be set with setPathType before the send confirm button is clicked, because the
 * click handler compares it.
 */
package com.bratanor.xst.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.bratanor.util.FileUtils;
import com.bratanor.util.L;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.FileListAdapter;
import com.bratanor.xst.dialog.PopupDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 本地文件
 *
 */

public class FileView {
    private static final String TAG = FileView.class.getSimpleName();
    /**
     * Slot 1 starts at the external storage root with a trailing separator; slot 2 starts empty.
     */
    private static String currentPath1 = Environment.getExternalStorageDirectory() + File.separator;
    private static String currentPath2 = "";
    private static int currentPage = 0;

    private Context context = null;
    private FileListAdapter adapter = null;
    private List<Map<String, Object>> dataLsv = null;
    private static String pathType;

    /**
     * In send mode context must be an Activity, since the confirm handler casts it to set the
     * result and finish.
     */
    public FileView(Context context, FileListAdapter adapter, List<Map<String, Object>> dataLsv) {
        super();
        this.context = context;
        this.adapter = adapter;
        this.dataLsv = dataLsv;
    }

    /**
     * 点击列表项事件
     *
     */
    public void onListItemClick(FileInfo fileInfo) {
        // A null item, or a path that no longer exists, is ignored with no message.
        if (fileInfo == null) {
            return;
        }
        File file = new File(fileInfo.getPath());
        if (!file.exists()) {
            return;
        }
        if (!fileInfo.getIsDir()) {
            // Send mode turns away files over 100 * 1024 * 1024 = 104,857,600 bytes with a toast
            // before any dialog opens.
            if (fileInfo.getIsSend()) { // 如果是被发送文件，执行发送，再返回
                // 将大小限制为100M
                if (file.length() > 100 * 1024 * 1024) {
                    Toast.makeText(context, context.getString(R.string.file_too_big_not_send), Toast.LENGTH_SHORT).show();
                    return;
                }
                final PopupDialog popupDialog = new PopupDialog(context);

                // 获取选中的路径
                final String chooseFilePath = fileInfo.getPath();
                L.e(TAG, "filePath:" + chooseFilePath + " pathType:" + FileView.getPathType());
                popupDialog.showDialog(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent data = new Intent();

                        // For "video" only the six listed extensions are accepted; any other
                        // suffix closes the dialog with a toast and the screen stays open. For
                        // "file" any path is returned. Any other pathType returns result 1 with no
                        // path extra.
                        if (FileView.pathType.equals("video")) {
                            L.d(TAG, "pathType : " + FileUtils.getFileFormat(new File(chooseFilePath).getName()));
                            String suffix = FileUtils.getFileFormat(new File(chooseFilePath).getName());
                            if (suffix.equalsIgnoreCase("mp4") || suffix.equalsIgnoreCase("rm")
                                    || suffix.equalsIgnoreCase("avi") || suffix.equalsIgnoreCase("rmvb")
                                    || suffix.equalsIgnoreCase("mov") || suffix.equalsIgnoreCase("flv")) {
                                data.putExtra("path", chooseFilePath);
                            } else {
                                popupDialog.dismissDialog();
                                Toast.makeText(context, "不支持" + suffix + "格式", Toast.LENGTH_LONG).show();
                                return;
                            }

                        } else if (FileView.pathType.equals("file")) {
                            data.putExtra("path", chooseFilePath);
                        }

                        ((Activity) context).setResult(1, data);
                        popupDialog.dismissDialog();
                        // Pending loads are destroyed before the activity finishes.
                        if (null != SDFileViewFragment.loadTask)
                            SDFileViewFragment.loadTask.destroyTask();
                        ((Activity) context).finish();

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 关闭对话框
                        popupDialog.dismissDialog();
                    }
                });

                popupDialog.content.setText("确定发送文件：" + fileInfo.getName() + " 吗？");

            } else {
                viewFile(fileInfo);
            }
        } else {

            // getBeLong picks which path slot the opened folder is saved to.
            showFileList(fileInfo.getPath(), fileInfo.getBeLong());
        }
    }

    private void viewFile(FileInfo item) {
        try {
            // A missing viewer app is only logged; the user sees no message.
            IntentBuilder.viewFile(context, item.getPath());
        } catch (ActivityNotFoundException e) {
            L.e(TAG, "fail to view file: " + e.toString());
        }
    }

    /**
     * 显示指定文件夹中的所有文件
     *
     * @param filePath 文件路径
     */

    private void showFileList(String filePath, int type) {
        FileUtil.showFileListInfo(context, adapter, dataLsv, filePath, type);

    }

    public static String getCurrentPath(int type) {
        String result;
        // Any type other than 1 reads slot 2, so types 0 and 2 share a slot.
        if (type == 1) {
            result = currentPath1;
        } else {
            result = currentPath2;
        }
        return result;
    }

    public static void saveCurrentPath(String path, int type) {
        if (type == 1) {
            currentPath1 = path;
        } else {
            currentPath2 = path;
        }
    }

    public static String getPathType() {
        return pathType;
    }

    public static void setPathType(String pathType) {
        FileView.pathType = pathType;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        FileView.currentPage = currentPage;
    }

}
