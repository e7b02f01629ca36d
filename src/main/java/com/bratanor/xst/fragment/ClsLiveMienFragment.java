/*
 * Runs one "mien" live session screen inside a host activity that supplies the video player and
 * handles playback and finishing. initViews fills the title, shows the finish button for the
 * user's own type-1 mien, and builds a countdown handler for the first live in the list. The
 * handler is restarted when the fragment becomes visible and cleared when it is hidden; when it
 * fires it hands the RTMP URL to the host. Tapping finish either confirms cancelling a booking
 * that has not started or offers to end now or leave it in the background. Ending calls the
 * server, and then either passes the updated info to the host or deletes the booking and closes
 * the activity.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.dialog.FinishMienLiveDlg;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.LiveVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.view.MNPlayer;
import com.ypy.eventbus.EventBus;

import rx.Subscription;

/**
 * 风采直播
 */
public class ClsLiveMienFragment extends MienBaseFragment {

    /**
     * Host activity callbacks; set in onAttach and cleared in onDetach, so callbacks that fire
     * after detach would find it null.
     */
    private OnFragmentInteractionListener mListener;
    //  显示离风采直播开始还有多久
    private LiveHelper.LiveHandler mLiveHandler;
    private LiveVo mLiveVo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to a host that lacks the interface fails immediately instead of failing later
        // when the player is needed.
        if (activity instanceof OnFragmentInteractionListener)
            mListener = (OnFragmentInteractionListener) activity;
        else
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    protected void onVisible() {
        // Resumes the countdown whenever the page is shown; onInvisible drops every queued message
        // so a hidden page stops ticking.
        if (mLiveHandler != null) {
            mLiveHandler.checkAndStart();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (mLiveHandler != null)
            mLiveHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The three values go into the argument bundle so they survive the fragment being re-created.
     */
    public static ClsLiveMienFragment newInstance(MienInfoVo mienInfo, String fileDomain, long mienTime) {
        ClsLiveMienFragment fragment = new ClsLiveMienFragment();
        Bundle args = new Bundle();
        args.putParcelable("name_key", mienInfo);
        args.putString("name_key_2", fileDomain);
        args.putLong("name_key_3", mienTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without mien info the title, finish button and countdown are all skipped.
        if (mMienInfo == null)
            return;
        mTvTitle.setText(mMienInfo.getTitle());
        // The finish button appears only for the user's own mien of type 1.
        if (mMyMien && mMienInfo.getType() == 1) {
            mTvFinish.setVisibility(View.VISIBLE);
            mTvFinish.setOnClickListener(this);
        }
        initLiveHandler();
    }

    private void initLiveHandler() {
        if (!ListUtils.isEmpty(mMienInfo.getLiveList())) {
            // 如果风采播放多个直播,这里只取第一个
            mLiveVo = mMienInfo.getLiveList().get(0);
        }
        // With no live in the list, no handler exists, so visibility changes do nothing.
        if (mLiveVo != null)
            mLiveHandler = LiveHelper.handleComingLive(mMienInfo.getStartTime(), mServiceTime, mMsLocal, new LiveHelper.HandlerCallback() {
                @Override
                public void countdown(String time) {
                    mListener.getVideoPlayer().showNotice("离风采开始还有" + time + "(可提前5分钟观看)");
                }

                @Override
                public void startPlay() {
                    // The handler is dropped once playback starts so a later onVisible does not
                    // restart the countdown.
                    mLiveHandler = null;
                    mListener.onPlay(mLiveVo.getRtmpUrl());
                }
            });
    }

    @Override
    public void onClick(View v) {
        if (v == mTvFinish) {
            // When checkCanEnter returns 2, the user is asked to confirm ending the booked
            // session; this fragment is the dialog's listener, so confirming comes back through
            // the btn_yg_dlg_confirm branch below.
            if (LiveHelper.checkCanEnter(mMienInfo.getStartTime(), mServiceTime, mMsLocal) == 2) {
                getYGDialog().setConfirm("您原先预约的时间还未开始，若此时结束直播，则会取消原预约的直播活动，是否确定结束？", "继续直播", null, "确定结束", ClsLiveMienFragment.this).show();
            } else {
                // The finish dialog is built once and reused.
                if (mDlg == null) {
                    mDlg = new FinishMienLiveDlg(getActivity(), new FinishMienLiveDlg.Callback() {
                        @Override
                        public void onConfirm() {
                            // Ending a live that is running returns the server's duration to the
                            // host.
                            finishLive(true);
                        }

                        @Override
                        public void onBackend() {
                            // Leaving it in the background just closes the activity and lets the
                            // server end it later.
                            T.show("若无操作会在3小时后自动结束");
                            getActivity().finish();
                        }
                    });
                }
                mDlg.show();
            }
        } else if (v.getId() == R.id.btn_yg_dlg_confirm) {
            // Confirmed cancellation of a booking that has not started: finish on the server, then
            // delete the booking.
            finishLive(false);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Created lazily on the first finish tap that does not hit the confirm path.
     */
    private FinishMienLiveDlg mDlg;

    @Override
    protected void onBack() {
        getActivity().finish();
    }

    /**
     * Calls the server to end the live; isLiveStarted chooses what happens on success: report to
     * the host, or go on to delete the booking through finishLive2.
     */
    private void finishLive(final boolean isLiveStarted) {
        final Subscription s = MienHelper.finishLive(mMienInfo.getId(), new BaseHttpHelper.DataCallback<MienInfoVo>() {
            @Override
            public void onSuccessMain(MienInfoVo data) {
                if (isLiveStarted) {
                    // Only the duration is copied from the server reply into the local info before
                    // it is handed to the host.
                    mMienInfo.setDuration(data.getDuration());
                    mListener.finishLive(mMienInfo);
                } else {
                    finishLive2();
                }
            }

            @Override
            public void onFail(YGException e) {
                getYGDialog().setFail(e.getMessage()).show();
            }
        });
        // Kept with the fragment's subscriptions; cancelling the wait dialog unsubscribes so the
        // success or failure callback no longer runs.
        addToSubscriptionList(s);
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                s.unsubscribe();
            }
        }).show();
    }

    private void finishLive2() {//仅仅是将此次预约的风采删除。
        final Subscription s = MienHelper.saveLive(mMienInfo.getId(), false, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String data) {
                // Other listeners are told to drop this booking; on failure the activity still
                // closes but no event is posted.
                MienInfoEvent event = new MienInfoEvent(MienInfoEvent.Type.delete, mMienInfo);
                EventBus.getDefault().post(event);
                getActivity().finish();
            }

            @Override
            public void onFail(YGException e) {
                getActivity().finish();
            }
        });
        addToSubscriptionList(s);
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                s.unsubscribe();
            }
        }).show();
    }

    public interface OnFragmentInteractionListener {

        void onBack();

        MNPlayer getVideoPlayer();

        void onPlay(String liveUrl);

        void finishLive(MienInfoVo mienInfo);
    }
}
