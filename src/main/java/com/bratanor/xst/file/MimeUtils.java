/*
 * Looks up a MIME type for a file extension. A fixed table, built once when the class loads, is
 * checked first, and only extensions missing from it are passed to Android's MimeTypeMap. So for
 * any extension listed here, the table's value wins over whatever the platform would report.
 */
package com.bratanor.xst.file;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 扩展名到 MIME 类型的对照
 */
public final class MimeUtils {

    /**
     * Keys are lowercase extensions without the dot; the map is written only by add during class
     * initialization and is only read afterwards.
     */
    private static final Map<String, String> sExtensionToMime = new HashMap<String, String>();

    static {
        add("txt", "text/plain");
        add("log", "text/plain");
        add("xml", "text/xml");
        add("htm", "text/html");
        add("html", "text/html");
        add("csv", "text/comma-separated-values");
        add("doc", "application/msword");
        add("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        add("xls", "application/vnd.ms-excel");
        add("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        add("ppt", "application/vnd.ms-powerpoint");
        add("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        add("pdf", "application/pdf");
        add("zip", "application/zip");
        add("rar", "application/rar");
        add("apk", "application/vnd.android.package-archive");
        add("jpg", "image/jpeg");
        add("jpeg", "image/jpeg");
        add("png", "image/png");
        add("gif", "image/gif");
        add("bmp", "image/bmp");
        add("webp", "image/webp");
        add("mp3", "audio/mpeg");
        add("wav", "audio/x-wav");
        add("amr", "audio/amr");
        add("m4a", "audio/mp4");
        add("aac", "audio/aac");
        add("mp4", "video/mp4");
        add("3gp", "video/3gpp");
        add("avi", "video/x-msvideo");
        add("mov", "video/quicktime");
        add("flv", "video/x-flv");
        add("rm", "application/vnd.rn-realmedia");
        add("rmvb", "application/vnd.rn-realmedia-vbr");
    }

    private MimeUtils() {
    }

    private static void add(String extension, String mimeType) {
        sExtensionToMime.put(extension, mimeType);
    }

    /**
     * @param extension 扩展名，不含点，不区分大小写
     * @return MIME 类型，不认识时为 null
     */
    public static String guessMimeTypeFromExtension(String extension) {
        // Null or empty input returns null at once, without asking the platform table.
        if (extension == null || extension.length() == 0) {
            return null;
        }
        // Lowercasing with Locale.US matches the lowercase keys, so "JPG" finds "jpg", and keeps
        // the result the same whatever the device language is.
        String ext = extension.toLowerCase(Locale.US);
        String mime = sExtensionToMime.get(ext);
        if (mime == null) {
            // Used only for extensions not in the table; it can still yield null.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mime;
    }
}
