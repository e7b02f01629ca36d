/*
 * Shows a mien card whose content plays in an external player supplied by the host activity, and
 * lets the card's owner end the live session. initViews sets the title, shows the finish control
 * for the owner's type-1 cards, and, when a URL exists, builds a countdown handler that writes
 * notices to the host's player and asks the host to play once the start time arrives. Visibility
 * changes pause and resume that handler. Ending goes to the server by one of two paths: a started
 * live is finished and handed back to the host with its duration, while an early cancellation is
 * saved, broadcast as a delete event, and closes the activity.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.dialog.FinishMienLiveDlg;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.view.MNPlayer;
import com.ypy.eventbus.EventBus;

import rx.Subscription;

/**
 * 跳第三方设备 卡片
 */
public class ThirdDeviceMienFragment extends MienBaseFragment {
    /**
     * Host activity, set in onAttach and cleared in onDetach; it supplies the player and receives
     * play and finish requests.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Non-null only from initLiveHandler until playback starts; startPlay clears it so the
     * visibility hooks stop driving it afterwards.
     */
    private LiveHelper.LiveHandler mLiveHandler;
    /**
     * Created on the first finish click and reused on later clicks.
     */
    private FinishMienLiveDlg mDlg;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            // A host that lacks the interface fails at attach time rather than at the first
            // callback.
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void onVisible() {
        //可见时检查是否启动倒计时
        if(mLiveHandler != null) {
            mLiveHandler.checkAndStart();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        //不可见时移除所有任务
        if(mLiveHandler != null) {
            mLiveHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stores the card data, the server time string and a local millisecond value under the keys
     * name_key, name_key_2 and name_key_3; the countdown and finish checks compare the card's
     * start time against the two time values.
     */
    public static ThirdDeviceMienFragment newInstance(MienInfoVo mienInfoVo, String serviceTime, long msLocal) {
        ThirdDeviceMienFragment fragment = new ThirdDeviceMienFragment();
        Bundle args = new Bundle();
        args.putParcelable("name_key", mienInfoVo);
        args.putString("name_key_2", serviceTime);
        args.putLong("name_key_3", msLocal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without card data nothing is bound and no countdown is created.
        if(mMienInfo == null) return;
        mTvTitle.setText(mMienInfo.getTitle());
        // The finish control stays hidden unless this is the viewer's own card and its type is 1.
        if (mMyMien && mMienInfo.getType() == 1) {
            mTvFinish.setVisibility(View.VISIBLE);
            mTvFinish.setOnClickListener(this);
        }
        initLiveHandler();
    }

    private void initLiveHandler() {
        // A card with no URL gets no handler, so onVisible and onInvisible do nothing for it.
        if(mMienInfo.getUrl() != null) {
            mLiveHandler = LiveHelper.handleComingLive(mMienInfo.getStartTime(), mServiceTime, mMsLocal, new LiveHelper.HandlerCallback() {
                @Override
                public void countdown(String countdownTip) {
                    // The notice also says viewing opens five minutes early.
                    mListener.getVideoPlayer().showNotice("离风采开始还有" + countdownTip + "(可提前5分钟观看)");
                }

                // 到点了，开始播放
                @Override
                public void startPlay() {
                    mLiveHandler = null;
                    mListener.onPlay(mMienInfo.getUrl());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvFinish) {
            // When checkCanEnter returns 2, a confirm dialog warns that the booked time has not
            // begun and that ending now cancels the booking. This fragment is that dialog's click
            // listener, so its confirm button comes back here as btn_yg_dlg_confirm. Any other
            // result opens the finish dialog.
            if (LiveHelper.checkCanEnter(mMienInfo.getStartTime(), mServiceTime, mMsLocal) == 2) {
                getYGDialog().setConfirm("您原先预约的时间还未开始，若此时结束直播，则会取消原预约的直播活动，是否确定结束？", "继续直播", null, "确定结束", ThirdDeviceMienFragment.this).show();
            } else {
                if (mDlg == null) {
                    mDlg = new FinishMienLiveDlg(getActivity(), new FinishMienLiveDlg.Callback() {
                        @Override
                        public void onConfirm() {
                            finishLive(true);
                        }

                        @Override
                        public void onBackend() {
                            // Leaving the live running closes the activity without calling the
                            // server.
                            T.show("若无操作会在3小时后自动结束");
                            getActivity().finish();
                        }
                    });
                }
                mDlg.show();
            }
        } else if (v.getId() == R.id.btn_yg_dlg_confirm) {
            // Confirming an early cancellation takes the path that does not report a duration.
            finishLive(false);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onBack() {
        getActivity().finish();
    }

    //直播结束，走服务端
    private void finishLive(final boolean isLiveStarted) {
        // The user can cancel the wait dialog below, which unsubscribes this request so neither
        // callback runs.
        final Subscription subscription = MienHelper.finishLive(mMienInfo.getId(), new BaseHttpHelper.DataCallback<MienInfoVo>() {
            @Override
            public void onSuccessMain(MienInfoVo vo) {
                // Only the started path copies the server's duration onto the local card before
                // handing it to the host. For example, confirming in FinishMienLiveDlg calls
                // finishLive(true), while the early-cancel confirm calls finishLive(false), which
                // then calls finishLive2.
                if (isLiveStarted) {
                    mMienInfo.setDuration(vo.getDuration());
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
        addToSubscriptionList(subscription);
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                subscription.unsubscribe();
            }
        }).show();
    }

    private void finishLive2() {
        // Second server call of the early-cancel path, made only after finishLive succeeds; it
        // passes false to saveLive.
        final Subscription subscription = MienHelper.saveLive(mMienInfo.getId(), false, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String msg) {
                MienInfoEvent infoEvent = new MienInfoEvent(MienInfoEvent.Type.delete, mMienInfo);
                // Listeners on the default EventBus learn that the card was deleted before the
                // activity closes.
                EventBus.getDefault().post(infoEvent);
                getActivity().finish();
            }

            // 失败时也直接退出
            @Override
            public void onFail(YGException e) {
                getActivity().finish();
            }
        });
        addToSubscriptionList(subscription);
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                subscription.unsubscribe();
            }
        }).show();
    }

    /**
     * Any activity that hosts this fragment must implement this, as onAttach enforces.
     */
    public interface OnFragmentInteractionListener {
        void onBack();

        void onPlay(String url);

        void finishLive(MienInfoVo vo);

        MNPlayer getVideoPlayer();
    }

}
