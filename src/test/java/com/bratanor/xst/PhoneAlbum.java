package com.bratanor.xst;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The phone's media library as the app queries it: the pictures and videos (.mp4, each a 65 s clip) that
 * the camera keeps under DCIM/Camera on the storage card; the host's media retriever has a frame of each video.
 */
public class PhoneAlbum extends ContentProvider {

    /** The camera's folder. */
    public static File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        dir.mkdirs();
        return dir;
    }

    /** Stores a file of the given bytes in the album and has the media library list the album. */
    public static File put(String name, byte[] bytes) throws IOException {
        File file = new File(dir(), name);
        Files.write(file.toPath(), bytes);
        if (name.endsWith(".mp4")) {
            PhoneRecorder.frame(file.getAbsolutePath(), 65000);
        }
        register();
        return file;
    }

    /** Has the media library list the album. */
    public static void register() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneAlbum());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean videos = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] files = dir().listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".mp4") != videos) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (MediaStore.MediaColumns.DATA.equals(projection[i])) {
                    row[i] = file.getAbsolutePath();
                } else if (MediaStore.Video.Media.DURATION.equals(projection[i])) {
                    row[i] = 65000;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
