/*
 * Stand-in for the FlexCam camera and encoder library (camera preview with MP4 recording through
 * MediaCodec). There is no camera or encoder here:
 * the audio encoder.
 */
package com.flyingmanta.encoder;

public class MediaAudioEncoder extends MediaEncoder {

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, TimingListener timingListener) {
        super(muxer, listener, timingListener);
    }
}
