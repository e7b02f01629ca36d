/*
 * Lets the user mark time ranges in a recorded video, preview them and submit them for publishing.
 * Marks live in pushTimes as comma-separated second offsets that alternate between start and end,
 * for example "12,20,35,50". addStrList turns complete pairs into the list shown by mAdapter and
 * sums their lengths into videoLength. A one-second TimerTask advances curPosition and the
 * BookmarkSeekbar, while the seekbar listener handles preview jumps and end-of-video stops.
 * Holding tvSpeed or tvRewind posts 5-second steps through handleMessage, and releasing makes the
 * timer seek the player. Submitting runs MicroLessonLessonPublishLoader, whose result opens
 * MicroLessonPublishActivity.
 */
package com.bratanor.xst.activity.microlesson;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.BookmarkSeekbar;
import com.bratanor.widget.MyItemTouchHelperCallback;
import com.bratanor.widget.OnStartDragListener;
import com.bratanor.widget.PreviewPopupWindow;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerContentBaseActivity;
import com.bratanor.xst.adapter.MicroLessonCuttingTimeAdapter;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.helper.loader.MicroLessonLessonPublishLoader;
import com.bratanor.xst.model.AddCuttingTimeVo;
import com.bratanor.xst.model.MicroLessonCuttingVo;
import com.bratanor.xst.model.request.PushRecDataRequest;
import com.bratanor.xst.model.response.GetMicroLessonDraftIdOrLessonIdVo;
import com.bratanor.ygbase.utils.StringUtils;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import nativeInterface.playerView;

/**
 * Description: 微课切割界面
 *
 */
public class MicroLessonCuttingActivity extends MNPlayerContentBaseActivity implements View.OnClickListener, MicroLessonCuttingTimeAdapter.OnItemClickListener, OnStartDragListener, LoaderManager.LoaderCallbacks<String> {
    BookmarkSeekbar mSb;
    TextView tvSpeed;
    ImageView ivRecPlay;
    TextView tvPause;
    LinearLayout llPause;
    TextView tvRewind;
    ImageView ivCutting;
    TextView tvCutting;
    LinearLayout llCutting;
    LinearLayout llOperate;
    RecyclerView rvContent;
    AppCompatButton btSee;
    AppCompatButton btOk;

    private boolean mPlaying = true;
    /**
     * The same list object is handed to mAdapter in initList; addStrList clears and refills it,
     * then passes it back through setList.
     */
    private ArrayList<AddCuttingTimeVo> addCuttingTimeVos = new ArrayList<>();
    /**
     * Segments played one after another during preview: every row when bt_see starts it, a single
     * row when onSee does.
     */
    private ArrayList<AddCuttingTimeVo> previewCuttingTimeVos = new ArrayList<>();
    private boolean mCutting = false;//是否截取中
    /**
     * An even count of entries means every selection is closed, and an odd count means the last
     * start is still open. For example, "12,20,35" is one 12–20 s range plus an open start at 35
     * s.
     */
    StringBuilder pushTimes = new StringBuilder();
    //下面两个时间为开始结束时间
    private long mElapse;//视频开始Long=0
    /**
     * mElapse holds milliseconds from the player, while oldTime holds whole seconds and is reset
     * to 0 by endCutting.
     */
    private long oldTime;//视频选取开始时间 long = 0
    private MicroLessonCuttingTimeAdapter mAdapter;

    private MyItemTouchHelperCallback myItemTouchHelperCallback;
    private ItemTouchHelper mItemTouchHelper;
    private PushRecDataRequest microLessonPulishVo;
    private MicroLessonCuttingVo mMicroLessonCuttingVo;
    private int formType;
    /**
     * videoLength 时间总和
     */
    int videoLength = 0;
    PreviewPopupWindow addPopWindow;
    /**
     * Computed in onWindowFocusChanged and read only when the popup is first built in showPop.
     */
    int popHeight;
    private String localFileUrl;//接受传递参数uri
    private static final String EXTRA_CUTTING = "name_key_4";
    //更新进度条
    private int curPosition = 0;
    private TimerTask mTotalTimerTask;
    private Timer mTotalTimer;
    private static int period = 1000;                         //每隔多长时间执行一下任务
    private static int delay = 0;
    private int duration;
    /**
     * Loop flag for the press thread; cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean longClicked = false;
    private Thread mThread;
    /**
     * False while playback runs: prePlay clears it and stopPlay sets it. stopPlay does its work
     * only when the flag is false.
     */
    boolean mPlayed = true;
    int currentIndex = 0;//调用预览时
    /**
     * While true, the timer does not advance and onProgressChanged skips the preview segment
     * checks. showPop sets it, and the player callback clears it.
     */
    boolean isPreing = false;
    //快进，快退
    boolean fromUser = false;

    private final int UPDATE_SPEED = 0;
    private final int UPDATE_REWIND = 1;
    /**
     * 0 (UPDATE_SPEED) means idle and 1 (UPDATE_REWIND) means a press step is running. 2 is set by
     * stopThread and tells the next timer tick to seek the player.
     */
    private int operatingstate;
    boolean isPreview = false;
    boolean isShow = true;
    /**
     * The first resume calls mMNPlayer.start(), and later ones call onResume().
     */
    boolean initplay = true;

    public static void start(Activity activity, MicroLessonCuttingVo bean) {
        Intent intent = new Intent(activity, MicroLessonCuttingActivity.class);
        intent.putExtra(EXTRA_CUTTING, bean);
        // Scene transition options are only used on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Adds the cutting controls into the base layout's root_mn_player_content container after
        // the base view is set.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_micro_lesson_cutting, (ViewGroup) findViewById(R.id.root_mn_player_content), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlaying) {
            setPlayerStatus(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also ends any running press thread. Its stopThread call leaves operatingstate at
        // 2, so the next timer tick seeks the player.
        setPlayerStatus(true);
        stopThread();
    }

    @Override
    public void onStop() {
        if (isFinishing()) {
            // The timer is cancelled only when the activity is actually finishing.
            destroyTotalTimer();
        }
        super.onStop();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mToolbar.setTitle(this.getString(R.string.microlesson_cutting));
        // The order matters: getCuttingDetail may call addStrList, which uses mAdapter, so
        // initList must come before it; initPlayer sets the play listener before playLive loads
        // the video.
        initPlayer();
        initList();
        getCuttingDetail();
    }


    public void forWard() {
        L.e("mlcut", "mHandler 设置快进5秒方法");
        // Both steps set operatingstate to UPDATE_REWIND, so the timer stops adding 1000 ms while
        // only the seekbar moves. The player is seeked later, from the timer, once the press ends.
        operatingstate = UPDATE_REWIND;
        curPosition += 5000;
        mSb.setProgress(curPosition);
    }

    public void backWard() {
        L.e("mlcut", "mHandler 设置后退5秒的方法");
        operatingstate = UPDATE_REWIND;
        curPosition -= 5000;
        mSb.setProgress(curPosition);
    }

    private void getCuttingDetail() {
        // Requires the MicroLessonCuttingVo extra put there by start; its fields are copied into
        // microLessonPulishVo, which backs both submit paths.
        Parcelable data = getIntent().getParcelableExtra(EXTRA_CUTTING);
        mMicroLessonCuttingVo = (MicroLessonCuttingVo) data;
        formType = mMicroLessonCuttingVo.getFormType();
        microLessonPulishVo = new PushRecDataRequest();
        microLessonPulishVo.setClsId(mMicroLessonCuttingVo.getClsId());
        microLessonPulishVo.setSourceUrl(mMicroLessonCuttingVo.getSourceUrl());
        microLessonPulishVo.setClsName(mMicroLessonCuttingVo.getClsName());
        microLessonPulishVo.setDevCutTimeStr(mMicroLessonCuttingVo.getDevCutTimeStr());
        microLessonPulishVo.setStartTime(mMicroLessonCuttingVo.getStartTime());
        microLessonPulishVo.setEndTime(mMicroLessonCuttingVo.getEndTime());
        microLessonPulishVo.setRecordStatus(mMicroLessonCuttingVo.getRecordStatus());
        microLessonPulishVo.setRecordType(mMicroLessonCuttingVo.getRecordType());
        microLessonPulishVo.setDraftId(mMicroLessonCuttingVo.getDraftId());
        microLessonPulishVo.setLessonId(mMicroLessonCuttingVo.getLessonId());
        microLessonPulishVo.setClsRecId(mMicroLessonCuttingVo.getClsRecId());


        localFileUrl = mMicroLessonCuttingVo.getSourceUrl();
        // For a nonzero formType with a stored cut string, pushTimes and the list are seeded from
        // it, and the record status is set to 3.
        if (formType != 0) {
            if (!TextUtils.isEmpty(microLessonPulishVo.getDevCutTimeStr())) {
                pushTimes.delete(0, pushTimes.length());
                pushTimes.append(microLessonPulishVo.getDevCutTimeStr());
                addStrList(pushTimes.toString());
                microLessonPulishVo.setRecordStatus(3);
            }
        }
        playLive();
    }


    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Only the upload id gets a loader; any other id returns null.
        if (id == LoaderId.LOADER_MICROLESSON_UPLOADVIDEO_BAC) {
            return new MicroLessonLessonPublishLoader(this, id, args);
        }
        return null;

    }

    @Override
    public void onLoadFinished(Loader<String> loader, String jsonResult) {
        // The loader is destroyed first so that a later initLoader with the same id starts a new
        // load instead of redelivering this result.
        getSupportLoaderManager().destroyLoader(loader.getId());
        if (loader.getId() == LoaderId.LOADER_MICROLESSON_UPLOADVIDEO_BAC) {
            if (responseFilter(jsonResult)) {
                showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                return;
            }
            GetMicroLessonDraftIdOrLessonIdVo vo = new GsonUtil<GetMicroLessonDraftIdOrLessonIdVo>() {
            }.deal(jsonResult);
            // Moves on only when both draft and lesson ids are positive; any other reply leaves
            // the screen as it is.
            if (vo != null && vo.getDraftId() > 0 && vo.getLessonId() > 0) {
                microLessonPulishVo.setDraftId(vo.getDraftId() + "");
                microLessonPulishVo.setLessonId(vo.getLessonId() + "");
                microLessonPulishVo.setDraftId(vo.getDraftId() + "");
                toMicroLessonPublish();
                this.finish();

            }
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes and opens the published list only for request 100 with RESULT_OK and an
        // extra_key_go_type of 103.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getIntExtra("extra_key_go_type", -1) == 103) {
            finish();
            MicroLessonPublishedListActivity.start(this);
        }
    }

    /**
     * 跳转到发布界面
     */
    private void toMicroLessonPublish() {
        // This request goes to the publish screen with 0 as its first argument, and it carries the
        // raw offsets rather than the converted times.
        PushRecDataRequest request = new PushRecDataRequest(0, microLessonPulishVo.getRecordType(), microLessonPulishVo.getRecordStatus());
        request.setDraftId(microLessonPulishVo.getDraftId());
        request.setLessonId(microLessonPulishVo.getLessonId());
        request.setLength(DateUtil.synthesisCountTimeByLong(videoLength));
        request.setDevCutTimeStr(pushTimes.toString());
        request.setClsRecId(microLessonPulishVo.getClsRecId());
        request.setClsId(microLessonPulishVo.getClsId());
        request.setClsName(microLessonPulishVo.getClsName());
        MicroLessonPublishActivity.start(this, request);
    }


    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The error view's retry re-reads the intent and reloads the video.
                getCuttingDetail();
            }
        });

                /*滑动事件*/
        mSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                fromUser = false;
                // On release, curPosition takes the final thumb position and the player seeks
                // there; a release at 0 seeks to 1000 ms instead.
                mSb.hideSeekDialog();
                curPosition = mSb.getProgress();
                if (curPosition == 0) {
                    curPosition = 1 * 1000;
                }
                mMNPlayer.seekTo(curPosition);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                fromUser = true;
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromTouch) {
                /**
                 * 快进或快退
                 */
                if ((fromUser && mThread == null) || (operatingstate == UPDATE_REWIND && mThread != null && !mThread.isInterrupted())) {
                    mSb.showSeekDialog(StringUtils.stringForTime(progress));
                    curPosition = progress;
                } else if (!fromUser) {
                    mSb.hideSeekDialog();
                }
                // During preview, reaching the end of the current segment jumps to the next
                // segment's start. For example, with segments 5–10 s and 20–30 s, progress 10000
                // moves to index 1 and seeks 20000, and progress 30000 stops playback.
                if (isPreview && !isPreing) {
                    if (currentIndex <= previewCuttingTimeVos.size() - 1
                            && progress >= previewCuttingTimeVos.get(currentIndex).getEndProgressTime() * 1000) {
                        if (currentIndex == previewCuttingTimeVos.size() - 1) {
                            stopPlay();
                        } else {
                            currentIndex++;
                            preview();
                        }
                    }
                }
                // mPlayed is cleared first so that stopPlay's guard lets the reset run.
                if (progress >= mSb.getMax()) {
                    mPlayed = false;
                    stopPlay();
                }
            }
        });

        tvSpeed.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longClicked = true;
                    // While the press lasts, UPDATE_REWIND is posted every 250 ms, so holding for
                    // one second sends about four 5-second steps.
                    mThread = new Thread() {
                        public void run() {
                            super.run();
                            while (longClicked) {
                                mSafeHandler.sendEmptyMessage(UPDATE_REWIND);
                                try {
                                    Thread.sleep(250);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    mThread.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    longClicked = false;
                    stopThread();
                }
                return true;
            }
        });
        tvRewind.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longClicked = true;
                    mThread = new Thread() {
                        public void run() {
                            super.run();
                            while (longClicked) {
                                // Same loop as tvSpeed, but it posts UPDATE_SPEED.
                                mSafeHandler.sendEmptyMessage(UPDATE_SPEED);
                                try {
                                    Thread.sleep(250);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    mThread.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    longClicked = false;
                    stopThread();
                }
                return true;
            }
        });
    }

    private void stopThread() {
        if (this.mThread != null) {
            // State 2 tells the timer task to seek the player to the seekbar's progress on its
            // next tick.
            operatingstate = UPDATE_SPEED + 2;
            this.mThread.interrupt();
            this.mThread = null;
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // UPDATE_SPEED runs forWard and UPDATE_REWIND runs backWard; any other message goes to the
        // base class.
        switch (msg.what) {
            /*快进*/
            case UPDATE_SPEED:
                forWard();
                break;
            /*快退*/
            case UPDATE_REWIND:
                backWard();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    private void initPlayer() {

        /**视频播放回调*/
        mMNPlayer.disableOrientation();
        mMNPlayer.setShowVideoGenerating(true, null);
        mMNPlayer.setEnabledChannel(false);
        mMNPlayer.setBottomBarShowOrHide(false);
        mMNPlayer.setPlayListener(new playerView.NetPlayListener() {
            @Override
            public void onPlay(int i) {
                // Code 52 marks playback as active and preparing, 53 only clears preparing, 54
                // clears it and runs prePlay, and 55 clears it and runs stopPlay.
                switch (i) {
                    case 52:
                        mPlayed = false;
                        isPreing = true;
                        break;
                    case 53:
                        isPreing = false;
                        break;
                    case 54:
                        isPreing = false;
                        prePlay();
                        break;
                    case 55:
                        isPreing = false;
                        stopPlay();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 停止播放并重置进度
     */
    private void stopPlay() {
        // Rewinds the bar to 0, stops the player and the timer, and disables the seek and cutting
        // controls until prePlay runs again.
        if (!mPlayed) {
            curPosition = 0;
            mSb.setProgress(curPosition);
            mPlayed = true;
            mMNPlayer.stop();
            destroyTotalTimer();
            mSb.setEnabled(false);
            tvSpeed.setEnabled(false);
            tvRewind.setEnabled(false);
            llCutting.setEnabled(false);
            ivRecPlay.setSelected(false);
            tvPause.setText("播放");
        }

    }

    /**
     * duration  获取视频长度
     */
    private void prePlay() {
        mPlayed = false;
        // The player duration in milliseconds becomes the seekbar maximum, so progress and
        // curPosition share one unit.
        duration = mMNPlayer.getDuration();
        mSb.setMax(duration);
        initTotalTimer();
        mSb.setEnabled(true);
        tvSpeed.setEnabled(true);
        tvRewind.setEnabled(true);
        llCutting.setEnabled(true);
        ivRecPlay.setSelected(true);
        tvPause.setText("暂停");

    }

    private void destroyTotalTimer() {
        if (mTotalTimer != null) {
            mTotalTimer.cancel();
            mTotalTimer = null;
        }
        if (mTotalTimerTask != null) {
            mTotalTimerTask.cancel();
            mTotalTimerTask = null;
        }
    }

    private void initTotalTimer() {
        // The null check means a second call creates no second timer; callers cancel first with
        // destroyTotalTimer to restart it.
        if (mTotalTimerTask == null) {
            mTotalTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick adds 1000 ms while playing, unless playback is preparing, a press
                    // step is running or the user is dragging. For example, 5000 becomes 6000,
                    // then 7000.
                    if (!mPlayed && !isPreing && operatingstate != UPDATE_REWIND && !fromUser) {
                        curPosition = curPosition + 1000;
                        mSb.setProgress(curPosition);
                    }
                    // After a press ends, the player catches up with the stepped seekbar position,
                    // and the state goes back to 0.
                    if (operatingstate == UPDATE_SPEED + 2) {
                        curPosition = mSb.getProgress();
                        mMNPlayer.seekTo(curPosition);
                        operatingstate = 0;
                    }

                }
            };
            mTotalTimer = new Timer();
            mTotalTimer.schedule(mTotalTimerTask, delay, period);
        }
    }

    private void playLive() {
        loadPlayUrl();
    }

    private void loadPlayUrl() {
        // Loads localFileUrl with media quality 1, then starts playback or stops it according to
        // mPlaying.
        mMNPlayer.setVideoPath(localFileUrl, false).setMediaQuality(1);
        if (mPlaying) {
            setPlayerStatus(false);
        } else {
            mMNPlayer.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pause:
                //暂停或播放
                if (mMNPlayer.isPlaying()) {
                    setPlayerStatus(true);
                } else {
                    setPlayerStatus(false);
                }
                break;
            case R.id.ll_cutting:
                //开始选取
                mElapse = mMNPlayer.getCurPosition();
                // Rejects ending a selection at position 0, or within 3 whole seconds of its
                // start. With a start at 10 s, ending at 13.9 s gives 13 − 10 = 3 and is refused,
                // while 14 s is accepted.
                if ((mCutting && mElapse == 0) || (mCutting && mElapse / 1000 - oldTime <= 3)) {
                    showYgToast("截取时间片段过短", false);
                    return;
                }

                // The state is toggled before saveCuttingTime, so that method already sees the
                // selection as closed when it rebuilds the list.
                if (mCutting) {
                    endCutting();
                } else {
                    startCutting();
                }
                saveCuttingTime();
                break;
            case R.id.bt_see:
                // Preview runs only when checks pass and the popup actually showed, and it plays
                // every selected segment in list order.
                if (checkVideoCutting()) {
                    //播放视频
                    if (showPop()) {
                        previewCuttingTimeVos.clear();
                        previewCuttingTimeVos.addAll(mAdapter.getList());
                        preview();
                    }
                }
                break;

            case R.id.bt_ok:
                //提交选取时间，进行截取
                //发布微课
                if (checkVideoCutting()) {
                    pushCuttingTime();
                }
                break;
            case R.id.bt_operate:
                // Toggles the adapter's show/hide mode and enables moving only when
                // setAllShowOrHide returns true. pushTimes is then rebuilt from the adapter so
                // that a dragged order is what gets submitted.
                if (mAdapter.setAllShowOrHide(isShow)) {
                    myItemTouchHelperCallback.setMoveEnable(isShow);
                }
                isShow = !isShow;
                /*排序之后最新数据返回给pushTimes*/
                pushTimes.delete(0,pushTimes.length());
                pushTimes.append(mAdapter.getTimes());
                break;
        }
    }

    /**
     * 发布
     */
    private void pushCuttingTime() {
        // Carries both the raw offset string (setDevCutTimeStrTo) and the times converted by
        // addCuttingTime.
        PushRecDataRequest pushData = new PushRecDataRequest(microLessonPulishVo.getFormType(), microLessonPulishVo.getRecordType(), microLessonPulishVo.getRecordStatus());
        pushData.setClsId(microLessonPulishVo.getClsId());
        pushData.setClsRecId(microLessonPulishVo.getClsRecId());
        pushData.setClsName(microLessonPulishVo.getClsName());
        pushData.setStartTime(microLessonPulishVo.getStartTime());
        pushData.setEndTime(microLessonPulishVo.getEndTime());
        pushData.setLength(DateUtil.synthesisCountTimeByLong(videoLength));
        pushData.setDevCutTimeStrTo(pushTimes.toString());
        pushData.setDevCutTimeStr(addCuttingTime());
        pushData.setSourceUrl(microLessonPulishVo.getSourceUrl());
        pushData.setLessonId(microLessonPulishVo.getLessonId());
        pushData.setDraftId(microLessonPulishVo.getDraftId());
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", pushData);
        // The result arrives in onLoadFinished, which destroys the loader so that the next submit
        // starts a new load.
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_UPLOADVIDEO_BAC, bundle, this);
    }

    /**
     * 发布 时间分材
     */
    private String addCuttingTime() {
        // Returns null when there are no marks but a start time exists, and on any parse failure.
        if (TextUtils.isEmpty(pushTimes) && microLessonPulishVo != null && !TextUtils.isEmpty(microLessonPulishVo.getStartTime())) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String[] timesStr = pushTimes.toString().split(",");
        for (int i = 0; i < timesStr.length; i++) {
            try {
                // Each offset in seconds is added to the parsed start time and formatted with
                // SDF_6. Start offsets are followed by "," and end offsets by ";", so "0,10,20,30"
                // yields "a,b;c,d;" with a trailing ";".
                String time = DateUtil.format(DateUtil.parse(microLessonPulishVo.getStartTime(), DateUtil.SDF).getTime() + ObjectUtils.convertToInt(timesStr[i], 0) * 1000, DateUtil.SDF_6);
                builder.append(time);
                if (i % 2 == 0) {
                    builder.append(",");
                } else {
                    builder.append(";");
                }
            } catch (Exception e) {//解析时间有可能出错
                L.e(TAG, "addCuttingTime()", e);
                return null;
            }
        }
        return builder.toString();
    }

    private boolean checkVideoCutting() {
        // Checked in order: request data, at least one mark, no open selection; the first failure
        // shows its message.
        if (microLessonPulishVo == null) {
            showYgToast("请检查您的网络..", false);
            return false;
        }
        if (TextUtils.isEmpty(pushTimes)) {
            showYgToast("请先剪辑您的视频..", false);
            return false;
        }
        if (mCutting) {
            showYgToast("请先结束您的视频选取..", false);
            return false;
        }
        return true;
    }


    private void setPlayerStatus(boolean isPause) {
        if (isPause) {
            mMNPlayer.onPause();
            // The bar's progress is saved so that the timer resumes counting from the shown
            // position.
            curPosition = mSb.getProgress();
            destroyTotalTimer();
        } else {
            if (initplay) {
                mMNPlayer.start();
                initplay = false;
            } else {
                mMNPlayer.onResume();
            }
            // The old timer is cancelled first because initTotalTimer skips creation while a task
            // exists.
            destroyTotalTimer();
            initTotalTimer();
        }
        ivRecPlay.setSelected(!isPause);
        tvPause.setText(isPause ? "播放" : "暂停");

    }


    /**
     * start  初始化popupWindow位置
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Space left below the toolbar and the player becomes the popup height. It is read on
            // focus because view heights are set only after layout.
            int totalHeight = wm.getDefaultDisplay().getHeight();
            int otherHeight = mToolbar.getHeight() + mMNPlayer.getHeight();
            popHeight = totalHeight - otherHeight;
        }
    }

    /**
     * PreviewPopupWindow
     */
    public boolean showPop() {
        if (addPopWindow == null) {
            // The popup is built once, so later popHeight values do not resize it.
            addPopWindow = new PreviewPopupWindow(this, popHeight);
        }
        //设置弹窗点击外部消失
        addPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        addPopWindow.showPopupWindow(mMNPlayer);
        addPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPreview = false;
                currentIndex = 0;
            }
        });
        // Preview mode follows whether the popup really opened; dismissing it clears the mode and
        // currentIndex.
        isPreview = addPopWindow.isShowing();

        // Playback restarts from 0, and isPreing holds off the segment checks until the player
        // callback clears it.
        curPosition = 0;
        mSb.setProgress(curPosition);
        mMNPlayer.seekTo(0);
        isPreing = true;
        //在预览界面
        return addPopWindow.isShowing();
    }

    @Override
    public void onSee(int item) {
        if (showPop()) {
            previewCuttingTimeVos.clear();
            // Previews only the tapped row; item is an index into mAdapter's list.
            previewCuttingTimeVos.add(mAdapter.getList().get(item));
            preview();
        }
    }

    @Override
    public void onDel(int item) {
        L.e("mlcut", "onDel  " + pushTimes);

        // Works on a split copy while pushTimes is emptied and rewritten.
        String[] times = pushTimes.toString().split(",");
        pushTimes.delete(0, pushTimes.length());
        for (int i = 0; i < times.length; i++) {
            if (i % 2 != 0) {
                L.e("mlcut", "onDel for " + times[i]);
                // Odd i closes pair i / 2, and the pair equal to item is dropped. Complete
                // pairs are written back, so "0,10,20,30" with item 0 becomes "20,30"; an
                // unpaired trailing start is kept while a selection is open.
                if (i / 2 == item) {
                    // The removed pair's length leaves the total, so dropping "20,30" subtracts 10
                    // seconds.
                    videoLength = videoLength - (ObjectUtils.convertToInt(times[i], 0) - ObjectUtils.convertToInt(times[i - 1], 0));
                    continue;
                } else {
                    if (pushTimes.length() == 0) {
                        pushTimes.append(times[i - 1]).append(",").append(times[i]);
                    } else {
                        pushTimes.append(",").append(times[i - 1]).append(",").append(times[i]);
                    }
                }
            }
        }
        if (mCutting && times.length % 2 != 0) {
            pushTimes.append(pushTimes.length() == 0 ? "" : ",").append(times[times.length - 1]);
        }
        // The adapter row is removed last, so the row index must match the pair index in
        // pushTimes.
        mAdapter.removeData(item);
    }

    private void initList() {
        rvContent.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        rvContent.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = UIUtils.dp2px(10);
                decoration.decorationColor = UIUtils.getColor(R.color.bg_common);
                return decoration;
            }
        });
        // The adapter is handed this activity twice, and shares addCuttingTimeVos.
        mAdapter = new MicroLessonCuttingTimeAdapter(this, addCuttingTimeVos, this, this);
        rvContent.setAdapter(mAdapter);
        // onStartDrag passes drags from the adapter to mItemTouchHelper, and bt_operate later
        // switches moving on.
        myItemTouchHelperCallback = new MyItemTouchHelperCallback(mAdapter,false,false);

        mItemTouchHelper = new ItemTouchHelper(myItemTouchHelperCallback);
        mItemTouchHelper.attachToRecyclerView(rvContent);
    }

    private void startCutting() {
        // oldTime keeps the start in whole seconds for the too-short check; mSb.startBookmark
        // marks the bar.
        mElapse = mMNPlayer.getCurPosition();
        ivCutting.setSelected(true);
        tvCutting.setText("结束选取");
        mCutting = true;
        mSb.startBookmark();
        oldTime = mElapse / 1000;
    }

    private void endCutting() {
        ivCutting.setSelected(false);
        tvCutting.setText("开始选取");
        mCutting = false;
        mSb.endBookmark();
        // oldTime returns to 0, so the next start records a fresh value.
        oldTime = 0;
    }

    /**
     * 预览 已选取时间
     */
    private void preview() {
        if (ListUtils.isEmpty(previewCuttingTimeVos)) {
            return;
        }
        // Segment bounds are stored in seconds, so a start of 20 seeks to 20000 ms.
        curPosition = previewCuttingTimeVos.get(currentIndex).getStartProgressTime() * 1000;
        mMNPlayer.seekTo(curPosition);
    }

    private void saveCuttingTime() {
        mElapse = mMNPlayer.getCurPosition();
        //mElapse+"项目中时间单位为s"
        if (TextUtils.isEmpty(pushTimes) || pushTimes.length() == 0) {
            pushTimes.append(mElapse / 1000);
        } else {
            pushTimes.append(",").append(mElapse / 1000);
            if (!mCutting) {//结束选取时
                addStrList(pushTimes.toString());
            }
        }

        // Both data objects keep the current string, so a retry or submit sees the latest marks.
        mMicroLessonCuttingVo.setDevCutTimeStr(pushTimes.toString());
        microLessonPulishVo.setDevCutTimeStr(mMicroLessonCuttingVo.getDevCutTimeStr());
        L.e("mlcut", "saveCuttingTime  pushTimes " + pushTimes.toString() + "mElapse" + mElapse / 1000);

    }


    /**
     * 缓存保存已经选取时间，用于页面显示
     *
     * @param s eg:0,10,20,30
     */
    private void addStrList(String s) {
        if (s == null) {
            return;
        }
        addCuttingTimeVos.clear();
        // The total is recomputed from scratch: "0,10,20,30" gives (10 − 0) + (30 − 20) = 20.
        videoLength = 0;
        String[] times = s.split(",");

        for (int i = 0; i < times.length; i++) {
            if (i % 2 != 0) {
                AddCuttingTimeVo addCuttingTimeVo = new AddCuttingTimeVo(times[i - 1], times[i]);
                addCuttingTimeVos.add(addCuttingTimeVo);
                videoLength = videoLength + ObjectUtils.convertToInt(times[i], 0) - ObjectUtils.convertToInt(times[i - 1], 0);
            }
            // The adapter is updated only once, on the last element. An odd trailing start forms
            // no row, and an empty string splits into one element, which gives an empty list.
            if (i == times.length - 1) {
                mAdapter.setList(addCuttingTimeVos);
            }
        }
    }
}
