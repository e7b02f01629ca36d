/*
 * Stand-in for the FlexCam camera and encoder library (camera preview with MP4 recording through
 * MediaCodec). There is no camera or encoder here:
 * the video encoder.
 */
package com.flyingmanta.encoder;

public class MediaVideoEncoder extends MediaEncoder {

    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, TimingListener timingListener,
                             int width, int height) {
        super(muxer, listener, timingListener);
    }
}
