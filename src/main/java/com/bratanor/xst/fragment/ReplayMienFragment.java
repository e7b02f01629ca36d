/*
 * Shows one replay item: it sets the title, sets up the host activity's player so that start()
 * runs 100 ms after a state 55 report, and one second after setup asks the host to play the item's
 * URL. The host activity must implement OnFragmentInteractionListener, which supplies the player
 * and receives play and back requests. onAttach throws if it does not. The listener reference is
 * held only between onAttach and onDetach.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.view.MNPlayer;

import nativeInterface.playerView;

public class ReplayMienFragment extends MienBaseFragment {
    private OnFragmentInteractionListener mListener;

    /**
     * Throws a RuntimeException at attach time when the host does not implement the listener, so
     * later calls can use mListener without type checks.
     */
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

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ReplayMienFragment.
     */
    public static ReplayMienFragment newInstance(MienInfoVo mienInfoVo) {
        ReplayMienFragment fragment = new ReplayMienFragment();
        Bundle args = new Bundle();
        // The item is stored as a Parcelable under "name_key" in the fragment arguments, which
        // Android keeps when it recreates the fragment.
        args.putParcelable("name_key", mienInfoVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without item data, nothing is bound and no playback is scheduled.
        if (mMienInfo == null) {
            return;
        }

        mTvTitle.setText(mMienInfo.getTitle());
        // Replaces any play listener already set on the host's player. On state 55, start() is
        // posted 100 ms later on the handler instead of being called inside the callback.
        mListener.getVideoPlayer().setPlayListener(new playerView.NetPlayListener() {
            @Override
            public void onPlay(int state) {
                if (state == 55) {
                    mSafeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListener.getVideoPlayer().start();
                        }
                    }, 100);
                }
            }
        });

        // Playback of the item's URL is requested from the host one second after the views are set
        // up.
        mSafeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onPlay(mMienInfo.getUrl());
            }
        }, 1000);
    }

    @Override
    protected void onBack() {
        mListener.onBack();
    }

    public interface OnFragmentInteractionListener {
        MNPlayer getVideoPlayer();

        void onPlay(String url);

        void onBack();
    }
}
