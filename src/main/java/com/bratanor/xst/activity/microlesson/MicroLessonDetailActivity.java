/*
 * Shows one microlesson: a video player with a tabbed pager of details, a notice bar for trial
 * viewing or payment, and a share dialog. initViews reads the lesson from the intent, configures
 * the player, then after one second starts a loader for the detail JSON. onLoadFinished validates
 * and parses that JSON, fills the pager, and either plays the lesson or offers a trial; playing
 * also starts a second loader for share data. For a priced lesson not bought, owned or paid, a
 * one-second timer watches the play position and ends the trial at maxCount seconds. Payment
 * status arrives as an event, and watch position and stay duration are handed to
 * StatisticalJobService on pause and finish.
 */
package com.bratanor.xst.activity.microlesson;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.DateUtil;
import com.bratanor.util.EventTools;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.L;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.util.WXUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerViewPagerBaseActivity;
import com.bratanor.xst.adapter.MicroLessonDetailPagerAdapter;
import com.bratanor.xst.dialog.ShareBottomUpDialog;
import com.bratanor.xst.eventbus.MicroLessonPayEvent;
import com.bratanor.xst.helper.loader.GetMicroLessonDetialLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.MicroLessonDetailVo;
import com.bratanor.xst.model.ShareDetialVo;
import com.bratanor.xst.model.request.MicroLessonDetailRequest;
import com.bratanor.xst.model.request.MicroLessonShareDataRequest;
import com.bratanor.xst.model.request.MicroLessonWatchRequest;
import com.bratanor.xst.model.request.StatisticsRequest;
import com.bratanor.xst.service.StatisticalJobService;
import com.bratanor.xst.wxapi.ShareInterface;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import nativeInterface.playerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微课详情
 */

public class MicroLessonDetailActivity extends MNPlayerViewPagerBaseActivity implements LoaderManager.LoaderCallbacks<String>, View.OnClickListener {
    /**
     * Intent extra key for the connection object; the same literal key is also used for the loader
     * request bundles.
     */
    private static final String EXTRA_DETAIL_CONN = "name_key";
    private String[] mPagerTitles;
    /**
     * Stays -1 when the intent has no connection object, and initViews treats any value of 0 or
     * below as an invalid lesson.
     */
    private int lessonId = -1;
    private MicroLessonDetailConnVo vo;
    private SkeletonScreen skeletonScreen;
    private MicroLessonDetailVo mMicroLessonDetailVo;
    private String localFileUrl;//视屏地址
    private int selectTab;
    private String price;//收费价格
    TextView tvNoticeDesc;
    ImageView ivNoticeLeft;
    TextView tvNoticeContent;
    RelativeLayout rlNotice;
    private String playerBg;
    private String watchTime;
    /**
     * what code for the timer tick that TimerTask posts to the main thread handler.
     */
    private final int HANDLER_MESSAGE = 100;
    private final int SKELETON_SHOW_SUCCESS = 200;
    private boolean mIsPlyed = false;//是否开始播放
    private Timer mTotalTimer;//开始播放定时器
    private TimerTask mTotalTimerTask;//定时器
    boolean paySuccess = false;//本地是否购买成功
    /**
     * Trial length in seconds, compared against the player position in milliseconds divided by
     * 1000.
     */
    private int maxCount = 30;//可试听时长
    int goType = 0;//底部需要点击类型 0,试听 1:支付
    FrameLayout flTitle;
    private ShareBottomUpDialog mShareDialog;
    private ShareDetialVo.ShareMicroLessonVo shareBean;

    @Override
    protected void onPause() {
        // The watch position is uploaded only after playback has started at least once and is past
        // position 0.
        if (mIsPlyed && vo != null) {
            if (mMNPlayer.getCurPosition() != 0) {
                //播放时长不为0上传点播时长
                StatisticalJobService.startService(this, StatisticalJobService.EXTRA_UPLOADVIDEO_WATCHTIME,
                        new MicroLessonWatchRequest(lessonId, mMNPlayer.getCurPosition(), vo.getPosition()));
            }
        }
        // Stay duration is reported only when the activity is actually finishing, not on every
        // pause.
        if (isFinishing()) {
            //退出时候统计时长
            if (mMicroLessonDetailVo != null && mMicroLessonDetailVo.getList() != null && mMNPlayer != null)
                StatisticalJobService.startService(this, StatisticalJobService.STATISTICAL_MICROLESSON,
                        new StatisticsRequest(3, mMNPlayer.getStatisticalStayDuration(), mMicroLessonDetailVo.getList().getSchId(), mMicroLessonDetailVo.getList().getLessonId()));
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventTools.unregister(this);
        destroyTotalTimer();
        super.onDestroy();
    }

    /**
     * 启动微课详情
     *
     * @param ctx
     * @param vo
     */
    public static <T> void start(T ctx, MicroLessonDetailConnVo vo, ImageView imageView, int requestCode) {
        Context appContext;
        if (ctx instanceof Activity) {
            appContext = ((Activity) ctx).getApplicationContext();
        } else if (ctx instanceof Fragment) {
            appContext = ((Fragment) ctx).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(appContext, MicroLessonDetailActivity.class);
        intent.putExtra(EXTRA_DETAIL_CONN, vo);
        Bundle bundle = null;
        if (Build.VERSION.SDK_INT >= 21) {
            Activity activity = ctx instanceof Activity ? (Activity) ctx : ((Fragment) ctx).getActivity();
            if (imageView != null) {
                intent.putExtra("EHSE", true);
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.<View, String>create(imageView, imageView.getTransitionName()));
                bundle = options.toBundle();
            } else {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity);
                bundle = options.toBundle();
            }
        }
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode, bundle);
        } else if (ctx instanceof Fragment) {
            ((Fragment) ctx).startActivityForResult(intent, requestCode, bundle);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_micro_lesson_detail_cover, (ViewGroup) findViewById(R.id.mnp_mn_player_content), true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPagerTitles = getResources().getStringArray(R.array.microlesson_room_detial);
        skeletonScreen = SkeletonUtils.getInstance().addView(mVp, R.layout.item_skeleton_microlesson_detail);
        vo = getIntent().getParcelableExtra(EXTRA_DETAIL_CONN);
        if (vo != null) {
            lessonId = vo.getLessonId();
            selectTab = vo.getSelectTab();
            playerBg = vo.getPic();
        }
        // An invalid id shows the toolbar and an error, then returns before registering for events
        // or loading, so the retry button would request lesson -1 or 0.
        if (lessonId <= 0) {
            supportStartPostponedEnterTransition();
            setToolBarVisibility(true);
            mToolbar.setTitle("微课详情");
            showError(ProgressLayout.ErrType.ERR_OTHER, UIUtils.getString(R.string.content_lesson_error_watch));
            return;
        }
        updatePlayer();//刷新播放组建
        EventTools.register(this);
        // The postponed enter transition is released after 250 ms, and the detail request is
        // delayed to one second, after the transition has had time to run.
        mSafeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                supportStartPostponedEnterTransition();
            }
        }, 250);
        mSafeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDetailData();
            }
        }, 1000L);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetailData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_try_watch:
                // goType 1 is set when a trial has ended, so the tap asks to pay. With goType 0
                // the tap starts playback, and the play-start callback then runs the trial timer
                // for unpaid lessons.
                if (goType == 1) {
                    EventBus.getDefault().post(new MicroLessonPayEvent(MicroLessonPayEvent.Type.TYPE_TOPAY));
                } else {
                    mMNPlayer.start();
                    showOrHideTryWatch(true);
                }
                break;
            case R.id.iv_left:
                supportFinishAfterTransition();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
        }
    }

    /**
     * Does nothing until the share loader has produced shareBean, so a tap before that response,
     * or after a failed one, has no effect. Each target reuses the one lazily built dialog,
     * replaces its callback, and dismisses it after handing the lesson's url, title, content and
     * picture to the share helper with mShareInterface.
     */
    private void showShareDialog() {
        if (shareBean == null) {
            return;
        }

        getShareDialog().setCallback(new ShareBottomUpDialog.Callback() {
            @Override
            public void wx() {
                WXUtil.getInstance().shareWX(0, shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(), shareBean.getPicUrl(), mShareInterface);
                mShareDialog.dismiss();
            }

            @Override
            public void wxpyq() {
                WXUtil.getInstance().shareWX(1, shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(), shareBean.getPicUrl(), mShareInterface);
                mShareDialog.dismiss();
            }

            @Override
            public void qqkj() {
                WXUtil.getInstance().shareToQzone(MicroLessonDetailActivity.this, shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(), shareBean.getPicUrl(), 4, mShareInterface);
                mShareDialog.dismiss();
            }

            @Override
            public void qq() {
                WXUtil.getInstance().shareQQ(3, shareBean.getTitle(), shareBean.getContent(), shareBean.getUrl(), shareBean.getPicUrl(), MicroLessonDetailActivity.this, mShareInterface);
                mShareDialog.dismiss();
            }
        }).show();
    }

    private ShareBottomUpDialog getShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareBottomUpDialog(this);
        }
        return mShareDialog;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //支持复用微课详情Activity
        setIntent(intent);
        initViews();
        super.onNewIntent(intent);
    }

    /**
     * 获取详情数据
     */
    private void getDetailData() {
        // initLoader would return an existing loader with this id and its old result;
        // onLoadFinished destroys it each time so that a retry really fetches again.
        MicroLessonDetailRequest request = new MicroLessonDetailRequest(lessonId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", request);
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_DETAILS, bundle, this);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        if (id == LoaderId.LOADER_MICROLESSON_DETAILS) {
            return new GetMicroLessonDetialLoader(this, id, args);
        }
        if (id == LoaderId.LOADER_MICROLESSON_SHARE) {
            return new GetMicroLessonDetialLoader(this, id, args);
        }
        return null;
    }

    /**
     * Returns true when the response must not be processed further. That covers an empty body,
     * code 2, code 3, and a body that is not JSON or has no "code".
     */
    public boolean checkJson(String res) {
        if (TextUtils.isEmpty(res)) {
            showError(ProgressLayout.ErrType.ERR_OTHER, UIUtils.getString(R.string.serverisbusytxt));
            return true;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(res);
                // getInt throws when "code" is missing or not a number, and that lands in the
                // catch as a busy-server error. Any code other than 2 or 3, for example 0, lets
                // the caller go on to parse the body.
                int code = jsonObject.getInt("code");
                if (code == 2) {
                    showError(ProgressLayout.ErrType.ERR_OTHER, UIUtils.getString(R.string.content_lesson_error_del));
                    return true;
                } else if (code == 3) {
                    showError(ProgressLayout.ErrType.ERR_OTHER, UIUtils.getString(R.string.content_lesson_error_watch));
                    return true;
                }
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                showError(ProgressLayout.ErrType.ERR_OTHER, UIUtils.getString(R.string.serverisbusytxt));
                return true;
            }
        }
    }

    /**
     * Applies the same code rules as checkJson but shows no error, because share data is optional;
     * a rejected response leaves shareBean null.
     */
    private boolean isShareJsonInvalid(String res) {
        if (TextUtils.isEmpty(res)) {
            return true;
        }
        try {
            int code = new JSONObject(res).getInt("code");
            return code == 2 || code == 3;
        } catch (JSONException e) {
            return true;
        }
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Destroying the finished loader lets the next initLoader with the same id start a new
        // request instead of redelivering this result.
        getSupportLoaderManager().destroyLoader(loader.getId());
        if (loader.getId() == LoaderId.LOADER_MICROLESSON_DETAILS) {
            // The skeleton placeholder is hidden only once; nulling it keeps a later retry from
            // hiding it again.
            if (skeletonScreen != null) {
                SkeletonUtils.getInstance().hide(skeletonScreen);
                skeletonScreen = null;
            }
            setDetailData(data);
        }
        if (loader.getId() == LoaderId.LOADER_MICROLESSON_SHARE) {
            if (isShareJsonInvalid(data)) {
                return;
            }
            setToolBarVisibility(false);
            ShareDetialVo shareDetialVo = new GsonUtil<ShareDetialVo>() {
            }.deal(data);
            if (shareDetialVo != null)
                shareBean = shareDetialVo.getShareMicroLessonVo();
        }

    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    /**
     * The order matters: validate the JSON, parse it, fill the pager, then branch on review status
     * and price. Error paths show the toolbar, because the immersive screen otherwise has no
     * visible way back.
     */
    private void setDetailData(String res) {
        //需要先进行检测JSON是否合法
        if (checkJson(res)) {
            setToolBarVisibility(true);
            return;
        }
        mMicroLessonDetailVo = new GsonUtil<MicroLessonDetailVo>() {
        }.deal(res);
        if (mMicroLessonDetailVo == null || mMicroLessonDetailVo.getList() == null) {
            setToolBarVisibility(true);
            showError(ProgressLayout.ErrType.ERR_OTHER, UIUtils.getString(R.string.content_lesson_error_watch));
            return;
        }
        setToolBarVisibility(false);
        initViewPager(mMicroLessonDetailVo);
        localFileUrl = mMicroLessonDetailVo.getList().getSourceUrl();
        price = mMicroLessonDetailVo.getList().getPrice();
        watchTime = mMicroLessonDetailVo.getList().getWatchTime();
        // A bacStatus of 2 gets one message and any value other than 1 or 2 gets the other. In
        // both cases the method returns before playLive, so no video starts and no share data is
        // requested.
        if (mMicroLessonDetailVo.getList().getBacStatus() != 1) {
            String msg = "";
            if (mMicroLessonDetailVo.getList().getBacStatus() == 2) {
                msg = "视频审核未通过";
            } else {
                msg = "视频审核中";
            }
            mMNPlayer.showNotice(msg);
            showContent();
            return;
        }
        playLive();
        getShareData();
        // Playback is unrestricted when the price does not convert to more than zero, or the
        // lesson is bought or owned. For example "0" converts to 0, so it counts as free. In that
        // case, if the server sent a watch time and nothing has played yet, playback resumes from
        // that point.
        if (!(ObjectUtils.convertToDouble(price, 0) > 0) || mMicroLessonDetailVo.getList().getBuy() || mMicroLessonDetailVo.getList().getIsOwn()) {
            showOrHideTryWatch(true);
            if (!TextUtils.isEmpty(watchTime) && !mIsPlyed) {
                showOrHideTryWatch(true);
                mMNPlayer.start();
                mMNPlayer.seekTo(DateUtil.getMillis(watchTime)*1000);

            }
        } else {
            // For a priced, unbought lesson, the notice offers a trial; goType 0 makes the notice
            // tap start the trial.
            showOrHideTryWatch(false);
            goType = 0;
            showNotice(null, UIUtils.getString(R.string.lesson_try_see), R.drawable.img_small_play);
        }
        showContent();
    }

    /**
     * 设置通知界面
     *
     * @param isHide
     */
    private void showOrHideTryWatch(boolean isHide) {
        // INVISIBLE rather than GONE keeps the notice's space in the layout.
        if (isHide) {
            rlNotice.setVisibility(View.INVISIBLE);
        } else {
            rlNotice.setVisibility(View.VISIBLE);
        }
    }

    public void showNotice(String msg, String content, int res) {
        // Empty or null text keeps whatever the view already shows: the trial prompt passes a null
        // msg, so the description view is not changed. A res of 0 hides the icon, and that is how
        // the end-of-trial prompt shows no icon.
        if (!TextUtils.isEmpty(msg)) {
            tvNoticeDesc.setText(msg);
        }
        if (!TextUtils.isEmpty(content)) {
            tvNoticeContent.setText(content);
        }
        if (res > 0) {
            ivNoticeLeft.setVisibility(View.VISIBLE);
            ivNoticeLeft.setImageResource(res);
        } else {
            ivNoticeLeft.setVisibility(View.GONE);
        }
    }

    private void startTimer() {
        // The play-start callback can fire more than once, and this guard keeps a second timer
        // from starting while one exists.
        if (mTotalTimerTask != null && mTotalTimer != null) {
            return;
        }
        // The task runs on the Timer's own thread, so it only posts a message; the player is read
        // and changed in handleMessage on the main thread. The first tick comes after 1 s, then
        // one every second.
        mTotalTimerTask = new TimerTask() {
            @Override
            public void run() {
                mSafeHandler.sendEmptyMessage(HANDLER_MESSAGE);
            }
        };
        mTotalTimer = new Timer();
        mTotalTimer.schedule(mTotalTimerTask, 1000, 1 * 1000);
    }

    public void destroyTotalTimer() {
        // Both references are nulled so that startTimer's guard lets a new trial timer start
        // later, and so that queued ticks are ignored by handleMessage.
        if (mTotalTimer != null) {
            mTotalTimer.cancel();
            mTotalTimer = null;
        }
        if (mTotalTimerTask != null) {
            mTotalTimerTask.cancel();
            mTotalTimerTask = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_MESSAGE:
                // A tick already queued when the timer was destroyed arrives with mTotalTimer null
                // and is dropped.
                if (mTotalTimer == null) return true;
                // For example, a position of 30500 ms gives 30 s, which reaches maxCount of 30 and
                // ends the trial.
                if (mMNPlayer.getCurPosition() / 1000 >= maxCount) {
                    //试看结束,关闭定时器
                    mMNPlayer.onBackPressed();
                    destroyTotalTimer();
                    // If the lesson was marked bought, for instance by the pay event, the timer is
                    // stopped but playback is not, and no purchase prompt appears.
                    if (mMicroLessonDetailVo.getList().getBuy()) return true;
                    mMNPlayer.stop();
                    //弹出一个购买提示
                    showOrHideTryWatch(false);
                    // From now on, a tap on the notice posts the pay event instead of restarting
                    // the trial.
                    goType = 1;
                    showNotice(UIUtils.getString(R.string.lesson_try_seeed), UIUtils.getString(R.string.lesson_pay), 0);
                }
                return true;
        }
        return super.handleMessage(msg);
    }

    private void getShareData() {
        // Uses the same loader class as the detail request but a different id, so both requests
        // can run independently.
        MicroLessonShareDataRequest request = new MicroLessonShareDataRequest(lessonId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", request);
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_SHARE, bundle, this);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(MicroLessonDetailVo vo) {
        MicroLessonDetailPagerAdapter microLessonDetailPagerAdapter = new MicroLessonDetailPagerAdapter(getSupportFragmentManager(), mPagerTitles, vo);
        mVp.setAdapter(microLessonDetailPagerAdapter);
        mVp.setOffscreenPageLimit(3);
        mStl.setViewPager(mVp, mPagerTitles);
        // Tab 0 is already the default; an out-of-range value is ignored. For example, with three
        // titles, 2 is selected and 3 is not.
        if (selectTab > 0 && selectTab < mPagerTitles.length) {
            mVp.setCurrentItem(selectTab);
        }
    }

    /**
     * 更新播放组建
     */
    private void updatePlayer() {
        mMNPlayer.setEnabledChannel(false);
        mMNPlayer.setStatisticalStayDurationState(true);
        //设置视频封面视图
        ImageLoaderUtils.displayVid(getApplicationContext(), playerBg, mMNPlayer.getVideoCover());
        mMNPlayer.setShowVideoGenerating(true, null);
        // Quality changes are ignored; the channel action reloads the current source through
        // playLive.
        mMNPlayer.setLiveBarListener(new PlayerControlView.LiveBarListener() {
            @Override
            public void onQuality(int quality) {
            }

            @Override
            public void onChannel() {
                playLive();
            }
        });
        mMNPlayer.setPlayListener(new playerView.NetPlayListener() {
            @Override
            public void onPlay(int what) {
                switch (what) {
                    case 54://播放开始
                        // The trial timer runs only for a priced lesson that is not bought, not
                        // owned and not paid in this session. Free or paid lessons only set
                        // mIsPlyed.
                        if (ObjectUtils.convertToDouble(price, 0) > 0 && !mMicroLessonDetailVo.getList().getBuy() && !mMicroLessonDetailVo.getList().getIsOwn() && !paySuccess) {
                            startTimer();
                        }
                        mIsPlyed = true;
                        break;
                    case 55://停止播放
                        destroyTotalTimer();
                        break;
                }

            }
        });

    }

    @Override
    protected void onFullScreen(boolean flag) {
        super.onFullScreen(flag);
        // In full screen the custom title bar is hidden, and it comes back when full screen is
        // left.
        flTitle.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * 开始播放
     */
    private void playLive() {
        // The path is always set, so a later trial tap can start the video even when auto-play is
        // refused below. Only getBuy is checked here; ownership does not trigger auto-play.
        mMNPlayer.setVideoPath(localFileUrl, false);
        if (ObjectUtils.convertToDouble(price, 0) > 0) {
            //收费的只有已经购买才自动播放
            if (mMicroLessonDetailVo == null || mMicroLessonDetailVo.getList() == null || !mMicroLessonDetailVo.getList().getBuy()) {
                return;
            }
        }
        mMNPlayer.start();
    }

    /**
     * EventBus delivers this on the main thread. A successful payment marks the loaded lesson as
     * bought, so a running trial timer stops without pausing or prompting, and the notice is
     * hidden.
     */
    public void onEventMainThread(MicroLessonPayEvent event) {
        switch (event.getType()) {
            case TYPE_GETPAYSTATUS:
                paySuccess = event.isPayStatus();
                if (paySuccess) {
                    mMicroLessonDetailVo.getList().setIsBuy(true);
                    showOrHideTryWatch(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only error and open-failure results are logged; success and cancel are ignored.
     */
    private ShareInterface mShareInterface = new ShareInterface() {
        @Override
        public void shareError(int type, String msg) {
            L.e(TAG, msg);
        }

        @Override
        public void shareSuccess(int type, String msg) {
        }

        @Override
        public void shareCancel(int type, String msg) {
        }

        @Override
        public void openError(int type, String msg) {
            L.e(TAG, msg);
        }

        @Override
        public void openSuccess(int type, String msg) {
        }
    };
}
