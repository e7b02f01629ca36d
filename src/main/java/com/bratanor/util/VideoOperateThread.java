/*
 * Joins recorded mp4 clips, in list order, into one file by copying their encoded samples through
 * MediaExtractor and MediaMuxer without re-encoding. Callers configure a shared instance through
 * the chained setters, then call getMergeRunnable to freeze a snapshot of the clips and handler.
 * mergeVideos takes the track formats from the first clip and shifts each later clip's timestamps
 * past the previous one. The Runnable reports the outcome once through the handler.
 */
package com.bratanor.util;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Message;

import com.bratanor.xst.data.ConstData;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 视频片段处理：把分段录制的多个 mp4 片段按顺序合成一个 mp4。
 * 合成在调用者开启的线程中执行，完成后向 Handler 发送 what 为 {@link #MERGE_VIDEO_END} 的消息，obj 为合成后的文件路径（失败时为 null）
 */
public class VideoOperateThread {

    private static final String TAG = "VideoOperateThread";

    /**
     * 合成结束的消息
     */
    public static final int MERGE_VIDEO_END = 4;

    /**
     * One buffer is reused for every sample of every clip, so each encoded frame must fit in 1
     * MiB.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * Shared across callers. getMergeRunnable snapshots the fields, so a later clearParams does
     * not disturb a merge already handed out.
     */
    private static VideoOperateThread sInstance;

    private Context mContext;
    private Handler mHandler;
    private List<String> mVideoList = new ArrayList<>();

    private VideoOperateThread() {
    }

    public static synchronized VideoOperateThread getInsatance() {
        if (sInstance == null) {
            sInstance = new VideoOperateThread();
        }
        return sInstance;
    }

    /**
     * 视频片段及合成结果所在的文件夹，不存在时创建
     */
    public static String GetVideoFolder() {
        // The result of mkdirs is not checked, so the path is returned even if the folder could
        // not be made.
        String path = ConstData.CACHE_VIDEO_PATH;
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 清除上一次的参数
     */
    public VideoOperateThread clearParams() {
        mContext = null;
        mHandler = null;
        mVideoList = new ArrayList<>();
        return this;
    }

    public VideoOperateThread setContext(Context context) {
        // Only the application context is kept, so the singleton does not pin an Activity.
        mContext = context == null ? null : context.getApplicationContext();
        return this;
    }

    public VideoOperateThread setHandler(Handler handler) {
        mHandler = handler;
        return this;
    }

    public VideoOperateThread setVideoList(List<String> videoList) {
        mVideoList = new ArrayList<>();
        if (videoList != null) {
            for (String path : videoList) {
                // Null paths and files no longer on disk are dropped here, so the merge can see
                // fewer clips than were passed in.
                if (path != null && new File(path).exists()) {
                    mVideoList.add(path);
                }
            }
        }
        return this;
    }

    /**
     * 生成合成任务。参数在生成时取定，之后再修改参数不影响这个任务
     */
    public Runnable getMergeRunnable() {
        // Copied now, so setters later called on the shared instance cannot change what this task
        // merges.
        final List<String> clips = new ArrayList<>(mVideoList);
        final Handler handler = mHandler;
        return new Runnable() {
            @Override
            public void run() {
                String result = null;
                // With zero clips the result stays null, and the handler still receives
                // MERGE_VIDEO_END with a null path.
                if (clips.size() == 1) {
                    // 只有一段时不需要合成
                    result = clips.get(0);
                } else if (clips.size() > 1) {
                    // The output is named merge_ plus a yyyyMMddHHmmss stamp, inside the video
                    // folder.
                    String out = new File(GetVideoFolder(), "merge_" + new SimpleDateFormat("yyyyMMddHHmmss",
                            Locale.getDefault()).format(new Date()) + ".mp4").getAbsolutePath();
                    try {
                        mergeVideos(clips, out);
                        result = out;
                    } catch (IOException | RuntimeException e) {
                        L.e(TAG, "mergeVideos", e);
                        // A partly written output is deleted, so a failed merge leaves no broken
                        // file behind.
                        new File(out).delete();
                    }
                }
                if (handler != null) {
                    // obj is the merged path, the single clip's own path, or null for a failure or
                    // an empty list.
                    Message msg = handler.obtainMessage(MERGE_VIDEO_END, result);
                    handler.sendMessage(msg);
                }
            }
        };
    }

    /**
     * 把多个 mp4 片段顺序写入一个文件。以第一个片段的音视频轨道格式为准，后面片段的时间戳依次顺延
     */
    private static void mergeVideos(List<String> clips, String outPath) throws IOException {
        // Creating the muxer creates the output file. From here on, every exit path must release
        // the muxer.
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int videoTrack = -1;
        int audioTrack = -1;

        // 从第一个片段取轨道格式
        MediaExtractor first = new MediaExtractor();
        try {
            first.setDataSource(clips.get(0));
            // Only the first video track and the first audio track are registered. Later tracks of
            // the same kind in the first clip are ignored.
            for (int i = 0; i < first.getTrackCount(); i++) {
                MediaFormat format = first.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) continue;
                if (mime.startsWith("video/") && videoTrack < 0) {
                    videoTrack = muxer.addTrack(format);
                } else if (mime.startsWith("audio/") && audioTrack < 0) {
                    audioTrack = muxer.addTrack(format);
                }
            }
        } catch (IOException | RuntimeException e) {
            // The muxer is released before rethrowing, because this path never reaches the finally
            // below.
            muxer.release();
            throw e;
        } finally {
            first.release();
        }
        // A first clip with neither audio nor video cannot produce output, so the merge is
        // abandoned.
        if (videoTrack < 0 && audioTrack < 0) {
            muxer.release();
            throw new IOException("no track in " + clips.get(0));
        }

        // MediaMuxer.stop is valid only after a successful start, so this flag decides whether
        // finally calls it.
        boolean started = false;
        try {
            muxer.start();
            started = true;
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            // Clips are handled one after another. Within a clip, each matching track is read to
            // its end before the next track starts.
            for (String clip : clips) {
                long clipEndUs = 0;
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(clip);
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                        int target;
                        // Tracks in later clips are mapped to output tracks by mime prefix alone,
                        // and their formats are not compared with the first clip's.
                        if (mime != null && mime.startsWith("video/")) {
                            target = videoTrack;
                        } else if (mime != null && mime.startsWith("audio/")) {
                            target = audioTrack;
                        } else {
                            continue;
                        }
                        // A kind that is absent from the first clip has no output track, so that
                        // kind is skipped in every clip.
                        if (target < 0) continue;
                        // Only one track is selected at a time, so readSampleData returns that
                        // track's samples alone until it ends.
                        extractor.selectTrack(i);
                        while (true) {
                            buffer.clear();
                            int size = extractor.readSampleData(buffer, 0);
                            if (size < 0) break;
                            long time = extractor.getSampleTime();
                            // The offset places this clip after earlier ones. e.g. a sample at
                            // 200000 µs in the second clip, after a first clip ending at 5000000
                            // µs, is written at 5000000 + 33000 + 200000 = 5233000.
                            info.set(0, size, offsetUs + time, extractor.getSampleFlags());
                            muxer.writeSampleData(target, buffer, info);
                            // Keeps the latest sample time across both tracks, so the next offset
                            // starts after whichever track ran longer.
                            clipEndUs = Math.max(clipEndUs, time);
                            extractor.advance();
                        }
                        // Unselected so the next track's loop reads only its own samples.
                        extractor.unselectTrack(i);
                    }
                } finally {
                    extractor.release();
                }
                // 下一段接在这一段最后一帧之后（留 1 帧左右的间隔）
                offsetUs += clipEndUs + 33000;
            }
        } finally {
            if (started) {
                muxer.stop();
            }
            // Runs after success and after any write failure, so the native muxer is always freed.
            muxer.release();
        }
    }
}
