package com.bratanor.xst;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

/**
 * The phone's recorder and player on the host (a plain device stand-in, listed in robolectric.properties): the
 * recorder writes its output file as it records, plain bytes that grow with the time recorded (BYTES_PER_SECOND);
 * the media player knows a file or the app's sound by its size, which gives its duration at the same rate. The
 * storage card it writes to has room. The media extractor ({@link Extractor}) reads a recorded file the same way;
 * the media retriever has a frame of each recorded file ({@link #frame}).
 */
@Implements(MediaRecorder.class)
public class PhoneRecorder extends ShadowMediaRecorder {
    private static final int BYTES_PER_SECOND = 1600;

    private long mStartedAt;

    /** Has the host's media player know recorded files and the app's sounds, and gives the storage card room. */
    public static void install() {
        // a sound opened from the app's resources comes as a file descriptor: its source names the bytes after the offset
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                return "fd:" + (new FileInputStream(fd).getChannel().size() - offset) + ":" + fd + "@" + offset;
            } catch (IOException e) {
                return fd + "@" + offset;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            long bytes = length(ReflectionHelpers.getField(source, "dataSource"));
            return bytes < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) (bytes * 1000 / BYTES_PER_SECOND), 0);
        });
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000000, 2000000, 2000000);
    }

    /** The bytes of a file or of the app's raw resource, or -1 if there is none. */
    private static long length(String source) {
        if (source.startsWith("fd:")) {
            return Long.parseLong(source.split(":")[1]);
        }
        Uri uri = Uri.parse(source);
        if ("android.resource".equals(uri.getScheme())) {
            int id = Integer.parseInt(uri.getLastPathSegment());
            try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
                long bytes = 0;
                while (in.read() >= 0) {
                    bytes++;
                }
                return bytes;
            } catch (IOException e) {
                return -1;
            }
        }
        File file = new File(uri.getScheme() == null ? source : uri.getPath());
        return file.isFile() ? file.length() : -1;
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        mStartedAt = SystemClock.elapsedRealtime();
        write(new byte[0], false);
    }

    @Implementation
    @Override
    protected void stop() {
        long ms = SystemClock.elapsedRealtime() - mStartedAt;
        write(new byte[(int) (ms * BYTES_PER_SECOND / 1000)], true);
        frame(getOutputPath(), ms);
        super.stop();
    }

    /**
     * Gives the host's media retriever a video's size (320x240), its duration and a plain grey frame in its middle,
     * where a thumbnail is taken from.
     */
    public static void frame(String path, long durationMs) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        ShadowMediaMetadataRetriever.addFrame(path, durationMs * 1000 / 2, frame);
    }

    private void write(byte[] bytes, boolean append) {
        try (FileOutputStream out = new FileOutputStream(getOutputPath(), append)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The host's media extractor: a recorded file (the recorder's or the encoder's) is one video track as long as
     * its bytes tell, the bytes its samples; a muxer that writes them makes a file as long (the host's MediaMuxer).
     */
    @Implements(MediaExtractor.class)
    public static class Extractor extends ShadowMediaExtractor {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            DataSource source = DataSource.toDataSource(path);
            Map<DataSource, ?> tracks = ReflectionHelpers.getStaticField(ShadowMediaExtractor.class, "tracksMap");
            File file = new File(path);
            if (file.isFile() && !tracks.containsKey(source)) {
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
                format.setLong(MediaFormat.KEY_DURATION, file.length() * 1000000 / BYTES_PER_SECOND);
                try {
                    addTrack(source, format, Files.readAllBytes(file.toPath()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            super.setDataSource(path);
        }
    }
}
