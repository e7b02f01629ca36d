/*
 * Stand-in for the FlexCam camera and encoder library (camera preview with MP4 recording through
 * MediaCodec). There is no camera or encoder here:
 * an encoder only goes through its life cycle (prepared, timing
 * started and stopped, stopped) so the caller's listeners run; it encodes nothing.
 */
package com.flyingmanta.encoder;

public abstract class MediaEncoder {

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    public interface TimingListener {
        void onTimingStarted(MediaEncoder encoder, long time);

        void onTimingStopped(MediaEncoder encoder, long time);
    }

    private final MediaEncoderListener mListener;
    private final TimingListener mTimingListener;
    private long mStartTime;

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, TimingListener timingListener) {
        mListener = listener;
        mTimingListener = timingListener;
        muxer.addEncoder(this);
    }

    void prepare() {
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    void startRecording() {
        mStartTime = System.currentTimeMillis();
        if (mTimingListener != null) {
            mTimingListener.onTimingStarted(this, mStartTime);
        }
    }

    void stopRecording() {
        if (mTimingListener != null) {
            mTimingListener.onTimingStopped(this, System.currentTimeMillis() - mStartTime);
        }
        if (mListener != null) {
            mListener.onStopped(this);
        }
    }
}
