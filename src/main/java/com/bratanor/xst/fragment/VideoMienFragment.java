/*
 * Shows a video mien card that plays its URL in a loop in the host activity's player. When the
 * view is created with card data, it titles the card with the publisher name, turns off the
 * player's controls and installs a completion listener that restarts playback a quarter second
 * later. Then it asks the host to play. Back presses are passed to the host.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bratanor.widget.ProgressWheel;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.view.YGSimpleVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频风采 卡片
 */
@Deprecated
public class VideoMienFragment extends MienBaseFragment {
    /**
     * Host activity; onAttach rejects hosts that do not implement the interface, and onDetach
     * clears it.
     */
    private OnFragmentInteractionListener mListener;
    //播放完成后重新开始播放
    private Runnable mReplayRunnable;
    FrameLayout mFlProgress;
    ProgressWheel mProgressWheel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static VideoMienFragment newInstance(MienInfoVo mienInfoVo) {
        VideoMienFragment fragment = new VideoMienFragment();
        Bundle args = new Bundle();
        // Uses the same argument key as ThirdDeviceMienFragment uses for its card data.
        args.putParcelable("name_key", mienInfoVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // With no card data the view is returned as is and nothing plays.
        if (mMienInfo != null) {
            mTvTitle.setText(mMienInfo.getPublisherName());
            mListener.getVideoPlayer().setControl(false);
            mReplayRunnable = new Runnable() {
                @Override
                public void run() {
                    mListener.getVideoPlayer().start();
                }
            };
            mListener.getVideoPlayer().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // Each completion queues a start 250 ms later on mSafeHandler, so the video
                    // loops until the listener or the player is changed.
                    mSafeHandler.postDelayed(mReplayRunnable, 250);
                }
            });
            // The completion listener is set before playback is requested, so even the first run
            // loops.
            mListener.onPlay(mMienInfo.getUrl());
        }
        return view;
    }

    @Override
    protected void onBack() {
        mListener.onBack();
    }

    public interface OnFragmentInteractionListener {
        void onBack();

        void onPlay(String url);

        YGSimpleVideoPlayer getVideoPlayer();
    }

}
