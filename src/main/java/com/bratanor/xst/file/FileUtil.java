/*
 * Builds the rows of a local file browser list and offers file helpers for size text, icons,
 * copying, asset reading, bitmap saving and deletion. showFileListInfo resets the shared state in
 * SDFileViewFragment, saves the path through FileView.saveCurrentPath, and then either replays
 * rows from FileListCache or scans the folder with getFileInfo and turns each entry into a row in
 * showListData. While rows are built, SDFileViewFragment.photoList gets one entry per row: type
 * "0" with a path for images, type "1" otherwise. Byte totals come from the recursive getFileSizes
 * and getFilesSize and are rendered by FormetFileSize.
 */
package com.bratanor.xst.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bratanor.util.ListUtils;
import com.bratanor.util.T;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.FileListAdapter;
import com.bratanor.xst.data.ConstData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtil {

    private static final String SD_LOGO_PATH = Environment.getExternalStorageDirectory() + "/xst/logo";

    /**
     * The result is stored under "fileType" by getFileInfo and compared case-insensitively against
     * extensions such as "jpg" by the icon and image checks.
     */
    public static String getFileType(File file) {
        return FileType.getFileType(file);
    }

    /**
     * 判断SDCard是否准备好
     *
     * @return sdcard准备好返回true, 否则返回false.
     */
    public static boolean isSDCardReady() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so storage mounted read-only also returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 获取指定路径下所有一级文件夹、文件，并做分类
     *
     * @param rootPath 文件路径
     */

    public static List<Map<String, String>> getFileInfo(String rootPath) {
        // Folders and files are gathered in separate lists so that folders can be listed first;
        // every item map holds only strings.
        List<Map<String, String>> dirInfo = new ArrayList<Map<String, String>>();
        List<Map<String, String>> fileInfo = new ArrayList<Map<String, String>>();
        Map<String, String> item = null;
        File dirFile = new File(rootPath);
        // 如果传递的路径不存在
        if (!dirFile.exists() || !dirFile.isDirectory())
            return dirInfo;
        File[] allFiles = dirFile.listFiles();
        // listFiles returns null when the folder can't be read, which is treated like an empty
        // folder.
        if (allFiles == null || allFiles.length <= 0)
            return dirInfo;
        for (int i = 0; i < allFiles.length; i++) {
            File file = allFiles[i];
            item = new HashMap<String, String>();
            // A name starting with "." is skipped, and the map made for it above is dropped.
            try {
                // 过滤隐藏文件
                if (file.getName().startsWith("."))
                    continue;
                if (file.isDirectory()) {// 如果是文件夹
                    int station = 0;
                    // The unfiltered list() is only a null check; the count comes from the
                    // filtered call below.
                    if (file.list() != null) {
                        String[] list = file.list(new FilenameFilter() {
                            public boolean accept(File dir, String filename) {
                                if (filename.startsWith("."))
                                    return false;
                                return true;
                            }
                        });
                        // The count leaves out hidden children, so a folder holding "a.txt" and
                        // ".nomedia" shows 1.
                        station = list.length;
                    }
                    // Folder items carry "count"; file items carry "size" and "fileType" instead.
                    item.put("isDir", "1");
                    item.put("name", file.getName());
                    item.put("time", getFileTime(file));
                    item.put("count", String.valueOf(station));
                    item.put("path", file.getAbsolutePath());
                    dirInfo.add(item);
                } else {// 如果是文件
                    item.put("isDir", "0");
                    item.put("name", file.getName());
                    item.put("time", getFileTime(file));
                    item.put("size", getFileSize(file));
                    item.put("fileType", getFileType(file));
                    item.put("path", file.getAbsolutePath());
                    fileInfo.add(item);
                }
            } catch (Exception ex) {
                // A failure on one entry is logged and only that entry is left out of the result.
                ex.printStackTrace();
            }
        }
        // Each group is sorted by name, ignoring case.
        sortList(dirInfo);
        sortList(fileInfo);
        // Files are appended after folders, so folders "b" and "A" with file "c" list as A, b, c.
        if (fileInfo.size() > 0) {
            for (int j = 0; j < fileInfo.size(); j++) {
                dirInfo.add(fileInfo.get(j));
            }
        }
        return dirInfo;

    }

    /**
     * Integer division truncates at each step: 1536 bytes gives "1KB" and 5,000,000 bytes gives
     * 4882 KB, then "4MB". A null or missing file gives "".
     */
    public static String getFileSize(File file) {
        String fileSize = "";
        if (file == null || !file.exists())
            return fileSize;
        long size = file.length();
        if (size < 1024) {
            fileSize = size + "B";
        } else {
            size /= 1024;
            if (size < 1024) {
                fileSize = size + "KB";
            } else {
                fileSize = size / 1024 + "MB";
            }
        }
        return fileSize;
    }

    /**
     * Same truncating rule for a raw byte count; there is no GB unit, so 3 GiB shows as "3072MB".
     */
    public static String getFileSize(long size) {
        String fileSize = "";
        if (size < 1024) {
            fileSize = size + "B";
        } else {
            size /= 1024;
            if (size < 1024) {
                fileSize = size + "KB";
            } else {
                fileSize = size / 1024 + "MB";
            }
        }
        return fileSize;
    }

    /**
     * Values of 100 or more in MB or KB drop the decimal: 150 MiB gives "150 MB", 1.5 MiB gives
     * "1.5 MB". String.format uses the default locale, so the decimal separator follows it.
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

    private static String getFileTime(File file) {
        // Formats the last-modified time in the local time zone.
        Date date = new Date(file.lastModified());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fileTime = sdf.format(date);
        // Cutting at the last colon turns yyyy-MM-dd HH:mm:ss into yyyy-MM-dd HH:mm.
        fileTime = fileTime.substring(0, fileTime.lastIndexOf(":"));// 过滤掉秒
        return fileTime;
    }

    /**
     * Returns the type icon for non-images and null for the five image extensions. As a side
     * effect it appends one entry to SDFileViewFragment.photoList, so each call adds a row to that
     * list.
     */
    public static Drawable getFileDrawable(Context context, String path, String fileType) {
        if (path.equals("")) {
            // An empty path returns before photoList is touched.
            return null;
        }
        boolean bImage = false;
        // The icon is looked up even for images and then thrown away below.
        Drawable drawable = getChatFileDrawable(context, path, fileType);
        if (!fileType.equals("")) {
            // 图片类型（点击查看大图）
            if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")
                    || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("gif")
                    || fileType.equalsIgnoreCase("bmp")) {
                // Image rows get a null drawable and a photoList entry that carries their path.
                drawable = null;
                bImage = true;
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        if (bImage) {
            map.put("type", "0");
            map.put("path", path);
        }
        else {
            map.put("type", "1");
        }
        SDFileViewFragment.photoList.add(map);
        return drawable;
    }

    /**
     * Maps an extension to an icon resource. An empty type, "txt" and any extension not listed get
     * ic_file_other. Only the exact extension "html" gets the web icon.
     */
    public static Drawable getChatFileDrawable(Context context, String path, String fileType) {
        Drawable drawable;

        if (fileType.equals("")) {
            drawable = context.getResources().getDrawable(R.drawable.ic_file_other);
        } else {
            // 图片类型（点击查看大图）
            if (fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg")
                    || fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("gif")
                    || fileType.equalsIgnoreCase("bmp")) {
                drawable = context.getResources().getDrawable(R.drawable.file_icon_jpg);
            } else if (fileType.equalsIgnoreCase("txt"))// txt文件
            {
                drawable = context.getResources().getDrawable(R.drawable.ic_file_other);
            } else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx"))// word文件
            {
                drawable = context.getResources().getDrawable(R.drawable.ic_file_word);
            } else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx"))// excel文件
            {
                drawable = context.getResources().getDrawable(R.drawable.ic_file_excel);
            } else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx"))// ppt文件
            {
                drawable = context.getResources().getDrawable(R.drawable.ic_file_ppt);
            } else if (fileType.equalsIgnoreCase("pdf"))// pdf文件
            {
                drawable = context.getResources().getDrawable(R.drawable.ic_file_pdf);
            } else if (fileType.equalsIgnoreCase("zip") || fileType.equalsIgnoreCase("rar"))// zip,rar文件
            {
                drawable = context.getResources().getDrawable(R.drawable.file_icon_zip);
            } else if (fileType.equalsIgnoreCase("html"))// 网页文件
            {
                drawable = context.getResources().getDrawable(R.drawable.file_icon_html);
            } else if (fileType.equalsIgnoreCase("mp3") || fileType.equalsIgnoreCase("wav")
                    || fileType.equalsIgnoreCase("amr") || fileType.equalsIgnoreCase("m4a"))// mp3,wav,amr,m4a音频文件
            {
                drawable = context.getResources().getDrawable(R.drawable.file_icon_mp3);
            } else if (fileType.equalsIgnoreCase("mp4") || fileType.equalsIgnoreCase("rm")
                    || fileType.equalsIgnoreCase("avi") || fileType.equalsIgnoreCase("rmvb")
                    || fileType.equalsIgnoreCase("mov") || fileType.equalsIgnoreCase("flv"))// mp4,rm,avi,rmvb,mov,flv视频文件
            {
                drawable = context.getResources().getDrawable(R.drawable.file_icon_video);
            } else if (fileType.equalsIgnoreCase("apk"))// apk安装包
            {
                drawable = context.getResources().getDrawable(R.drawable.file_icon_apk);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_file_other);
            }
        }
        // A null result from getDrawable falls back to the generic icon.
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.ic_file_other);
        }
        return drawable;
    }

    private static void sortList(List<Map<String, String>> list) {
        // Every item from getFileInfo has a "name", so the compare never sees a null.
        // Collections.sort is stable, so names that differ only in case keep their listing order.
        Collections.sort(list, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> item1, Map<String, String> item2) {
                return item1.get("name").compareToIgnoreCase(item2.get("name"));
            }
        });
    }

    public static void showFileListInfo(Context context, FileListAdapter adapter, List<Map<String, Object>> dataLsv,
                                        String filePath, int type) {
        // The flag is set, pending loads are cancelled and photoList is cleared before rebuilding,
        // because both branches below append new photoList entries.
        SDFileViewFragment.isFirstEnter = true;
        SDFileViewFragment.loadTask.removeAllLoadTask();
        SDFileViewFragment.photoList.clear();
        // The path goes into the slot chosen by type, which FileView.getCurrentPath reads later.
        FileView.saveCurrentPath(filePath, type);
        List<Map<String, Object>> dirList = null;
        // A cache hit needs a non-empty list, so an empty folder is scanned again on each visit.
        if ((dirList = FileListCache.getData(filePath)) != null && dirList.size() > 0) {
            dataLsv.clear();
            Map<String, String> photo;
            for (int i = 0; i < dirList.size(); i++) {
                Map obj = dirList.get(i);
                photo = new HashMap<String, String>();
                // Every row built by showListData has a "type" key, so cached rows can rebuild
                // photoList the same way.
                if (obj.get("type").equals("0")) {
                    photo.put("path", (String) obj.get("path"));
                    photo.put("type", "0");
                } else {
                    photo.put("type", "1");
                }
                SDFileViewFragment.photoList.add(photo);
                dataLsv.add(obj);
            }
            adapter.notifyDataSetChanged();
        } else {
            // On a miss the folder is scanned and the rows just built in dataLsv are handed to the
            // cache under this path.
            showListData(context, adapter, dataLsv, getFileInfo(filePath));
            FileListCache.putData(filePath, dataLsv);
        }

    }

    /**
     * Turns getFileInfo string maps into adapter rows with keys path, isDir, draw, name, time and
     * type. Folder rows also carry count.
     */
    private static void showListData(Context context, FileListAdapter adapter, List<Map<String, Object>> data,
                                     List<Map<String, String>> dirList) {
        if (null != data)
            data.clear();
        if (dirList != null && dirList.size() > 0) {
            for (int i = 0; i < dirList.size(); i++) {
                Map<String, String> map = dirList.get(i);
                // Null entries are skipped and add nothing to photoList, so rows and photo entries
                // stay paired.
                if (map == null)
                    continue;
                // 添加数据
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("path", map.get("path"));
                if (map.get("isDir").equals("1")) {
                    item.put("isDir", "1");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.folder);
                    item.put("draw", drawable);
                    item.put("name", map.get("name"));
                    item.put("count", map.get("count"));
                    item.put("time", map.get("time"));
                    // Folders always get row type "1", which matches the photo entry added just
                    // below.
                    item.put("type", "1");
                    Map<String, String> photo = new HashMap<String, String>();
                    photo.put("type", "1");
                    SDFileViewFragment.photoList.add(photo);
                } else {
                    item.put("isDir", "0");
                    String pattern = map.get("fileType");
                    // Same five image extensions as getFileDrawable, so row type "0" matches a
                    // photo entry of type "0".
                    if (pattern.equalsIgnoreCase("jpg") || pattern.equalsIgnoreCase("jpeg")
                            || pattern.equalsIgnoreCase("png") || pattern.equalsIgnoreCase("gif")
                            || pattern.equalsIgnoreCase("bmp")) {
                        item.put("type", "0");
                    } else
                        item.put("type", "1");
                    // Also appends this row's photoList entry.
                    Drawable drawable = getFileDrawable(context, map.get("path"), map.get("fileType"));
                    item.put("draw", drawable);
                    item.put("name", map.get("name"));
                    // Time and size share one field, for example "yyyy-MM-dd HH:mm 12KB".
                    item.put("time", map.get("time") + " " + map.get("size"));
                }
                // 将项加入数组
                data.add(item);
            }
        }
        // Called even when no rows were added, so the view shows the cleared list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies a file or a whole folder tree into targetPath. Null arguments return without doing
     * anything.
     */
    public static void CopyFile(File srcFile, String targetPath) {
        if (srcFile == null || targetPath == null)
            return;
        File source = new File(srcFile.getAbsolutePath());
        // 判断是否为文件夹
        if (source.isDirectory()) {
            // 在targetPath生成它有的文件夹
            String folder = Util.makePath(targetPath, srcFile.getName());
            File folderFile = new File(folder);
            // On a name clash the folder gets a numbered suffix: if "Docs" exists, "Docs 1", then
            // "Docs 2", and so on, until a free name is found.
            int i = 1;
            while (folderFile.exists()) {
                folder = Util.makePath(targetPath, srcFile.getName() + " " + i);
                folderFile = new File(folder);
                i++;
            }
            folderFile.mkdirs();
            // 并且对它所包含的文件进行拷贝
            for (File element : source.listFiles((FileFilter) null)) {
                // Hidden entries, and entries that Util.isNormalFile rejects, are not copied.
                // Subfolders recurse into the new folder.
                if (!element.isHidden() && Util.isNormalFile(element.getAbsolutePath())) {
                    CopyFile(element, folder);
                }
            }
        } else {
            // Plain files are passed to Util.copyFile with the target folder path.
            Util.copyFile(srcFile.getAbsolutePath(), targetPath);
        }
    }

    /**
     * Reads a file from the app's assets through the class loader.
     */
    public static String getJson(String fileName) {
        //将json data转成String
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = UIUtils.getContext().getClass().getClassLoader()
                    .getResourceAsStream("assets/" + fileName);
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader bufferReader = new BufferedReader(isr);
            String line;
            // readLine drops line endings, so the lines are joined with no newline between them.
            while ((line = bufferReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferReader.close();
            inputStream.close();
        } catch (IOException e) {
            // On a read error, the text read up to that point is returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 取得指定文件或文件夹下所有文件的大小
     *
     * @param filePath 文件路径
     */
    public static String getSpecifiedFileOrFilesSize(String filePath) {
        // An empty path or a missing file shows a toast and returns "".
        if (TextUtils.isEmpty(filePath)) {
            T.show("文件不存在!");
            return "";
        }
        File file = new File(filePath);
        if (!file.exists()) {
            T.show("文件不存在!");
            return "";
        }
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFilesSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wwz", "获取文件大小不存在!");
        }
        return FormetFileSize(blockSize);
    }

    /**
     * 取得文件夹大小
     *
     * @param f 文件路径
     */
    private static long getFileSizes(File f) throws Exception {
        // Sums file lengths recursively. A folder whose listing is null adds 0.
        long size = 0;
        File flist[] = f.listFiles();
        if (flist == null) {
            return size;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFilesSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 取得文件大小
     *
     * @param f 文件路径
     */
    private static long getFilesSize(File f) throws Exception {
        // The size comes from File.length(). A missing file is created empty and
        // counted as 0.
        long size = 0;

        // The stream is opened only to be closed. An unreadable file makes FileInputStream throw,
        // which ends the sum in the caller.
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = f.length();
            } finally {
                fis.close();
            }
        } else {
            f.createNewFile();
            Log.e("wwz", "获取文件大小不存在!");
        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS 文件大小
     */
    private static String FormetFileSize(long fileS) {
        // The pattern "#.00" always shows two decimals: 512 bytes gives "512.00B" and 1536 bytes
        // gives "1.50K".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            // Zero is handled first, since "#.00" would render it as ".00".
            return "0B";
        }

        // The limits are 1024, 1024² and 1024³, so units step at binary multiples.
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /* 将资源图片保存为文件 */
    public static String saveDrawableById(int id, String imageName, Bitmap.CompressFormat format) {
        // Resource id, then drawable, then bitmap, then a file in the image cache folder. The
        // saved path is returned.
        return saveBitmap(drawableToBitmap(idToDrawable(id)), imageName, format);
    }

    public static Drawable idToDrawable(int id) {
        Drawable drawable = UIUtils.getResources().getDrawable(id);
        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Requires a BitmapDrawable; any other drawable type throws ClassCastException at this
        // cast.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    public static String saveBitmap(Bitmap bitmap, String imageName, Bitmap.CompressFormat format) {
        File dest = new File(ConstData.CACHE_IMAGE_PATH, imageName);
        // An existing file with this name is returned as it is, so a new bitmap under the same
        // name doesn't replace it.
        if (dest.exists()) {
            return dest.getAbsolutePath();
        }
        try {
            FileOutputStream out = new FileOutputStream(dest);
            // Quality 100 is the best setting; lossless PNG ignores it.
            bitmap.compress(format, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed.
        return dest.getAbsolutePath();
    }

    public static String getSpecifiedFilesSize(List<String> filePaths) {
        // An empty or null list shows a toast and returns "0KB".
        if (ListUtils.isEmpty(filePaths)) {
            T.show("文件不存在!");
            return "0KB";
        }
        long blockSize = 0;
        for (String filepath : filePaths) {
            File file = new File(filepath);
            if (!file.exists()) {
                continue;
            }
            // Errors are caught per path, so a failing path adds nothing while the other paths
            // still count.
            try {
                if (file.isDirectory()) {
                    blockSize += getFileSizes(file);
                } else {
                    blockSize += getFilesSize(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("wwz", "获取文件大小不存在!");
            }
        }
        return FormetFileSize(blockSize);
    }


    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件路径
     * @return 文件删除成功返回true,否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // A null or empty path returns false.
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            return deleteFile(file);
        }
        return false;
    }

    /**
     * 删除单个文件
     *
     * @param file 被删除文件的文件路径
     * @return 文件删除成功返回true, 否则返回false
     */
    public static boolean deleteFile(File file) {
        // Only an existing plain file is deleted; a folder returns false.
        if (file != null && file.exists() && !file.isDirectory()) {
            return file.delete();
        }
        return false;
    }

} // end FileUtil
