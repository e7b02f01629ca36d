/*
 * Stand-in for the ijkplayer library (a native video player): the player interface, with the
 * completion listener the code sets.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
