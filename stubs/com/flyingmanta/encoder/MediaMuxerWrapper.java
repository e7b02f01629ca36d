/*
 * Stand-in for the FlexCam camera and encoder library (camera preview with MP4 recording through
 * MediaCodec). There is no camera or encoder here:
 * the muxer names its output file (a time stamp with the given extension in the given folder)
 * and drives its encoders; when it stops it writes the file, plain bytes that grow with the time
 * recorded (BYTES_PER_SECOND).
 */
package com.flyingmanta.encoder;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediaMuxerWrapper {
    private static final int BYTES_PER_SECOND = 1600;

    private final String mOutputPath;
    private final List<MediaEncoder> mEncoders = new ArrayList<>();
    private boolean mStarted;
    private long mStartTime;

    public MediaMuxerWrapper(String folder, String ext, int rotation) throws IOException {
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("Can not create folder: " + folder);
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        mOutputPath = new File(dir, name + (ext == null ? ".mp4" : ext)).getAbsolutePath();
    }

    void addEncoder(MediaEncoder encoder) {
        mEncoders.add(encoder);
    }

    public void prepare() throws IOException {
        for (MediaEncoder encoder : mEncoders) {
            encoder.prepare();
        }
    }

    public synchronized void startRecording() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mStartTime = System.currentTimeMillis();
        for (MediaEncoder encoder : mEncoders) {
            encoder.startRecording();
        }
    }

    public synchronized void stopRecording() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        for (MediaEncoder encoder : mEncoders) {
            encoder.stopRecording();
        }
        try (FileOutputStream out = new FileOutputStream(mOutputPath)) {
            out.write(new byte[(int) ((System.currentTimeMillis() - mStartTime) * BYTES_PER_SECOND / 1000)]);
        } catch (IOException e) {
            Log.e("MediaMuxerWrapper", "stopRecording", e);
        }
    }

    public String getOutputPath() {
        return mOutputPath;
    }
}
