/*
 * Shows one parent meeting as either a live stream or a recorded playback in the inherited player,
 * with a tabbed pager below it. Startup goes from initViews to initTitle and then to
 * getDetailData. On success, getDetailData sets the play mode from the meeting status, configures
 * the toolbar, pager and player, and arms a countdown before playLive. The stream list, its
 * current index, the HD flag, the local file URL and the live handler are shared state that
 * playLive reads each time the player is reloaded. Collapsing the app bar is broadcast as
 * OPNE/CLOSE events, and a flag set after an answer makes each later pause send a refresh event.
 */
package com.bratanor.xst.activity.parentmeeting;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.bratanor.util.DateUtil;
import com.bratanor.util.EventTools;
import com.bratanor.util.ListUtils;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerViewPagerBaseActivity;
import com.bratanor.xst.adapter.ParentMeetingDetailPagerAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.OffsetChangedEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.ParentMeetingResponseFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetParentMeetingListHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.CreateParentMeetingRespVo;
import com.bratanor.xst.model.LiveUrlBean;
import com.bratanor.xst.model.ParentMeetingVideoVo;
import com.bratanor.xst.model.RequestMicroLessonDetialVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ParentMeetingDetailActivity extends MNPlayerViewPagerBaseActivity implements View.OnClickListener, ParentMeetingResponseFragment.OnAnswerListener, AppBarLayout.OnOffsetChangedListener {

    private RequestMicroLessonDetialVo data;

    private boolean isHeadTeacher;
    private int parentMeetingId;
    private int pmId;
    private int answerCount;
    /**
     * These four extra keys are written by start() and read back in initTitle(), so a key changed
     * in one place must also change in the other.
     */
    private final static String EXTRA_TITLE = "name_key";
    private final static String EXTRA_IS_HEAD_TCH = "name_key_2";
    private final static String EXTRA_ID = "name_key_3";
    private final static String EXTRA_ANSWER_COUNT = "name_key_4";
    private String localFileUrl;
    /**
     * Set by the fragment's answer callback and never reset, so every pause after the first answer
     * sends the event again.
     */
    private boolean onAnswered;

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added in onResume and removed in onPause, so offset events are only
        // posted while this screen is in the foreground and the listener is never registered
        // twice.
        mAbl.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        if (onAnswered) {
            // This is the same event message endParentsMeet sends after a successful close.
            EventTools.sendEventMessage(80005);
        }
        mAbl.removeOnOffsetChangedListener(this);
        super.onPause();
    }

    /**
     * 打开家长会详情页
     *
     * @param activity
     * @param title
     * @param isHeadTeacher
     * @param id
     * @param answerCount
     */
    public static void start(Activity activity, String title, boolean isHeadTeacher, int id,int answerCount) {
        Intent intent = new Intent(activity, ParentMeetingDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IS_HEAD_TCH, isHeadTeacher);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_ANSWER_COUNT,answerCount);
        // Scene transitions need API 21, so older devices get a plain start; endParentsMeet closes
        // with supportFinishAfterTransition to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTitle();
        // The loading layout stays until getDetailData calls showContent or showError.
        showLoading();
        getDetailData();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout repeats the whole detail request, which rebuilds the
                // pager and player.
                getDetailData();
            }
        });
    }

    /**
     * Index into mLiveList for the stream that is playing; onChannel advances it and playLive
     * reads it.
     */
    private int mCurrIndex = 0;// 当前直播云数据的index

    private void initTitle() {
        isHeadTeacher = getIntent().getBooleanExtra(EXTRA_IS_HEAD_TCH, false);
        // A missing id falls back to -1, which is still sent to the server as is.
        parentMeetingId = getIntent().getIntExtra(EXTRA_ID, -1);
        answerCount = getIntent().getIntExtra(EXTRA_ANSWER_COUNT,-1);
        mToolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // These titles feed both the pager adapter and the tab strip in initViewPager, so their
        // count sets the number of tabs.
        mPagerTitles = getResources().getStringArray(R.array.parentmeeting_detial_title);
    }

    private String[] mPagerTitles;
    private List<LiveUrlBean> mLiveList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvToolBarRight) {
            showFinishDialog();
        }

    }

    private void showFinishDialog() {
        getYGDialog().setConfirm("是否关闭当前家长会直播", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endParentsMeet();
            }
        }).show();

    }

    private void endParentsMeet() {
        // The request is added to the subscription list, and the result comes back through
        // onSuccessMain or onFail.
        addToSubscriptionList(GetParentMeetingListHelper.endParentsMeet(parentMeetingId, new BaseHttpHelper.DataCallback<CreateParentMeetingRespVo>() {
            @Override
            public void onSuccessMain(CreateParentMeetingRespVo vo) {
                // A response with a false status only shows a toast and leaves the screen open.
                if (vo.getStatus()) {
                    T.show("关闭成功..");
                    EventTools.sendEventMessage(80005);
                    supportFinishAfterTransition();
                } else {
                    showYgToast("关闭失败..",false);
                }

            }

            @Override
            public void onFail(YGException e) {
                showYgToast(e.getMessage(),false);
            }
        }));
    }

    private void getDetailData() {
        addToSubscriptionList(GetParentMeetingListHelper.getParentsmeetLiveorPlayback(parentMeetingId, new BaseHttpHelper.DataCallback<ParentMeetingVideoVo>() {
            @Override
            public void onSuccessMain(ParentMeetingVideoVo obj) {

                // Missing data, or pmStatus 0, goes through this callback's own onFail, so it ends
                // on the error layout with the no-data text.
                if (obj.getData() == null || obj.getData().getPmStatus() == 0) {
                    onFail(new YGException(YGException.Type.RET_NO_DATA, getString(R.string.no_data)));
                    return;
                }

                mServiceTime = obj.getServiceTime();
                // If the server sends no time, the device's current date formatted with
                // DateUtil.SDF is used instead.
                if (mServiceTime == null) {
                    mServiceTime = DateUtil.getSystemDate(DateUtil.SDF);
                }
                // This elapsed-realtime reading is taken in the same step as mServiceTime, and
                // both are passed to LiveHelper.handleComingLive for the countdown.
                mMsLocal = SystemClock.elapsedRealtime();

                // pmStatus 1 and 2 select live mode with the RTMP list; any other non-zero status
                // selects playback of the single file URL with a cover image.
                mLive = (obj.getData().getPmStatus() == 1 || obj.getData().getPmStatus() == 2);
                if (mLive) {
                    mLiveList = obj.getData().getLiveUrl();
                } else {
                    localFileUrl = obj.getData().getUrl();
                    ImageLoaderUtils.displayVid(getApplicationContext(), obj.getData().getCoverUrl(), mMNPlayer.getVideoCover());
                }
                if (isHeadTeacher && mLive) {

                    // The end button appears only for a head teacher on a live meeting; clicks
                    // reach onClick through this activity.
                    mToolbar.setRightBtn(0, "结束", ParentMeetingDetailActivity.this);
                } else {
                    mToolbar.removeRightBtn();
                }
                // pmId must be set before initViewPager, because the adapter receives it.
                // initLiveHandler must run before playLive so that the first playLive can call
                // checkAndStart.
                pmId = obj.getData().getId();
                initViewPager();
                updatePlayer();
                initLiveHandler(obj.getData());
                playLive();

                showContent();
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void initViewPager() {
        ParentMeetingDetailPagerAdapter mPagerAdapter = new ParentMeetingDetailPagerAdapter(getSupportFragmentManager(), mPagerTitles, isHeadTeacher, pmId,answerCount);
        mVp.setAdapter(mPagerAdapter);
        // With a limit of 2, the neighbouring tabs' fragments stay alive while the user pages.
        mVp.setOffscreenPageLimit(2);
        mStl.setViewPager(mVp, mPagerTitles);
        // A positive answer count for a user whose role id is 4 opens on the second tab.
        if(answerCount > 0 && CurrUserData.getInstance().getRoleId()==4){
            mVp.setCurrentItem(1);
        }
    }

    private void updatePlayer() {
        mMNPlayer.setEnabledChannel(mLive);
        mMNPlayer.setShowVideoGenerating(true, null);
        mMNPlayer.setLiveBarListener(new PlayerControlView.LiveBarListener() {

            @Override
            public void onChannel() {
                // With no list or only one stream, switching has nothing to rotate to, so the
                // current playback is not stopped.
                if (mLiveList == null || mLiveList.size() <= 1) {
                    return;
                }
                mMNPlayer.stop();
                // The index wraps around. With three streams, repeated taps go 0, 1, 2 and back to
                // 0.
                if (mCurrIndex < mLiveList.size() - 1) {
                    mCurrIndex++;
                } else {
                    mCurrIndex = 0;
                }
                playLive();
            }

            @Override
            public void onQuality(int quality) {
                // Only quality 2 turns HD on, and any other value turns it off. Either way the
                // current URL is reloaded with the new quality.
                mHD = (quality == 2);
                playLive();
            }
        });
    }

    private void initLiveHandler(ParentMeetingVideoVo.PlayParentsMeet data) {
        if (mLive) {
            mMNPlayer.setShowVideoGenerating(false, null);
            // startTime is parsed as a long before formatting, so a non-numeric value throws
            // NumberFormatException here.
            mLiveHandler = LiveHelper.handleComingLive(
                    DateUtil.format(Long.parseLong(data.getStartTime()), DateUtil.SDF), mServiceTime,
                    mMsLocal, new LiveHelper.HandlerCallback() {
                        @Override
                        public void countdown(String text) {
                            // Each countdown tick replaces the player notice with the remaining
                            // time text.
                            mMNPlayer.showNotice("离家长会开始还有" + text + "(可提前5分钟观看)");
                        }

                        @Override
                        public void startPlay() {
                            // Clearing the handler first means this playLive, and every later one,
                            // sets the path without calling checkAndStart again.
                            mLiveHandler = null;
                            playLive();
                        }
                    });
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded; any other offset is posted as CLOSE.
        if (verticalOffset == 0) { // 展开
            EventBus.getDefault().post(new OffsetChangedEvent(OffsetChangedEvent.Type.OPNE));
        } else {
            EventBus.getDefault().post(new OffsetChangedEvent(OffsetChangedEvent.Type.CLOSE));
        }
    }

    @Override
    public void onAnswered() {
        onAnswered = true;
    }

    private void playLive() {
        // In live mode, an index outside the list gives an empty URL. For example, with two
        // streams and mCurrIndex 2 the result is "". An empty list also gives "". Playback mode
        // always uses localFileUrl.
        String elsePlayUrl = mLive ? (!ListUtils.isEmpty(mLiveList) && mLiveList.size() - 1 >= mCurrIndex ? mLiveList.get(mCurrIndex).getRtmpUrl() : "") : localFileUrl;
        mMNPlayer.setVideoPath(elsePlayUrl, mLive).setMediaQuality(mHD ? 2 : 1);
        // While a countdown handler exists, the path is set and the handler decides when playback
        // starts.
        if (mLiveHandler != null) {
            mLiveHandler.checkAndStart();
        }
    }
}
