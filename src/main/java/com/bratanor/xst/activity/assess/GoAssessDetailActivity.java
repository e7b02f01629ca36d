/*
 * Shows a lesson's evaluation screen: a media player, a header with the class and teacher, and a
 * tabbed pager of rating fragments. start() packs the status, the assessment and the title type
 * into the intent; initViews reads them in initTitle and then fetches the lesson detail, whose
 * first record fills the header, picks live or recorded playback, builds the URL list and installs
 * the pager adapter. The fragments report their scores and comments through getAllRateData, and
 * commitData validates those lists in checkData before posting them. On leaving,
 * supportFinishAfterTransition stores any non-empty scores or text in the user's evaluation cache.
 */
package com.bratanor.xst.activity.assess;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerViewPagerBaseActivity;
import com.bratanor.xst.adapter.GoAssessDetailPagerAdapter;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.AssessNodeCommentFragment;
import com.bratanor.xst.fragment.GoAssessOverallCommentFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessDetialHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.AccessCacheVo;
import com.bratanor.xst.model.AssessDetailNoCommentVo;
import com.bratanor.xst.model.AssessListVo;
import com.bratanor.xst.model.LiveUrlBean;
import com.bratanor.xst.model.LocalFileUrl;
import com.bratanor.xst.model.NoWriteDataBean;
import com.bratanor.xst.model.request.AspectDetailsRequestVo;
import com.bratanor.xst.model.request.ObjectiveAspectsRequestVo;
import com.bratanor.xst.model.request.SubjectiveAspectsRequestVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评课详情
 */
public class GoAssessDetailActivity extends MNPlayerViewPagerBaseActivity implements View.OnClickListener
        , GoAssessOverallCommentFragment.OnAllDataListener, AssessNodeCommentFragment.NodeCommentClickListener {
    public static final String EXTRA_COMMIT = "name_key";
    private static final String EXTRA_STATUS = "name_key";//未提交或者没写完内容的状态（可提交最新的数据）
    private static final String EXTRA_ASSESS = "name_key_2";
    private static final String EXTRA_TYPE = "name_key_3";//这个界面使用
    private String[] mPagerTitles;
    private int mLessonId;
    private AssessListVo mAssess;
    /**
     * Holds one of the STATUS_ constants below; STATUS_ISCHANGE makes the fetch and submit calls
     * run in change mode and lets checkData fill unscored items from the server's scores.
     */
    public int currentStatus;//0正常进入2已截止，不能提交，能查看
    @InjectView(R.id.tv_assess_cls_name)
    TextView mTvAssessClsName; // 课程名称
    @InjectView(R.id.tv_assess_tch)
    TextView mTvAssessTch; // 老师
    public static final int STATUS_NOMAL = 0;
    public static final int STATUS_ISCHANGE = 1;
    public static final int STATUS_WATCH = 2;
    /**
     * Playback position saved just before a channel switch, so recorded video can resume at the
     * same point on the new URL.
     */
    private int currentTime;
    /**
     * For recorded lessons the teacher URL is added before the student URL, so index 0 is the
     * teacher view when both exist; for live lessons the server's list replaces this one.
     */
    private List<LiveUrlBean> mLiveList = new ArrayList<>();
    /**
     * Index into mLiveList of the URL now playing; onChannel moves it forward and wraps it to 0.
     */
    private int mCurrIndex = 0;
    AccessCacheVo accessCacheVo;//评课缓存类

    /**
     * Accepts only an Activity or a Fragment as the caller; any other type returns without
     * starting anything. The result comes back to the caller under requestCodeForResult.
     */
    public static <T> void start(T t, AssessListVo assessListVo, int status, int type, int requestCodeForResult) {
        Context context = null;
        if (t instanceof Activity) {
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }

        Intent intent = new Intent(context, GoAssessDetailActivity.class);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_ASSESS, assessListVo);
        intent.putExtra(EXTRA_TYPE, type);
        Bundle bundle = null;
        // Scene transition options need API 21, so on older devices the bundle stays null and the
        // screen opens with the default animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (t instanceof Activity) {
                bundle = ActivityOptions.makeSceneTransitionAnimation((Activity) t).toBundle();
            } else {
                bundle = ActivityOptions.makeSceneTransitionAnimation(((Fragment) t).getActivity()).toBundle();
            }
        }
        if (t instanceof Activity) {
            ((Activity) t).startActivityForResult(intent, requestCodeForResult, bundle);
        } else if (t instanceof Fragment) {
            ((Fragment) t).startActivityForResult(intent, requestCodeForResult, bundle);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The detail layout is attached into the base layout's content container, so
        // super.setContentView must run first or findViewById would not find that container.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_assess_detail,
                (ViewGroup) findViewById(R.id.abl_mn_player_content), true);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // initTitle sets mLessonId from the intent, so it must run before getLiveDetailData, which
        // sends that id.
        initTitle();

        showLoading();
        getLiveDetailData();
    }


    private void initTitle() {
        // Falls back to STATUS_NOMAL when the caller passed no status.
        currentStatus = getIntent().getIntExtra(EXTRA_STATUS, STATUS_NOMAL);
        mAssess = getIntent().getParcelableExtra(EXTRA_ASSESS);
        mLessonId = mAssess.getLessionId();
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        // Type 0, 1 and 2 each pick a toolbar title; any other value, including the -1 default,
        // keeps whatever title the toolbar already has.
        switch (type) {
            case 0:
                mToolbar.setTitle(getString(R.string.go_comment_title));
                break;
            case 1:
                mToolbar.setTitle(getString(R.string.class_commented_title));
                break;
            case 2:
                mToolbar.setTitle(getString(R.string.my_create_title));
                break;
        }
        mPagerTitles = getResources().getStringArray(R.array.class_evaluation_detial_no_title);
        mToolbar.setRightBtn(-1, getString(R.string.class_evaluation__detail_title_right), this);
        // The submit button is greyed for the same two cases that showCommitDialog refuses: status
        // "3" or STATUS_WATCH.
        if (mAssess.getStatus().equals("3") || currentStatus == STATUS_WATCH) {
            mToolbar.setRightTextColor(R.color.color_999999);
        }
        accessCacheVo = new AccessCacheVo(mLessonId);//讲课ID
    }

    @Override
    public void initEvent() {
        // Tapping the error view retries the same detail request.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLiveDetailData();
            }
        });
    }

    private void getLiveDetailData() {
        addToSubscriptionList(GetAssessDetialHelper.getToAssessDetailLive(mLessonId, currentStatus == STATUS_ISCHANGE,
                new BaseHttpHelper.DataListCallback<AssessDetailNoCommentVo>() {
                    @Override
                    public void onSuccessMain(List<AssessDetailNoCommentVo> data) {
                        // Only the first record is used; an empty list or a null first element
                        // shows the empty-data error.
                        if (!ListUtils.isEmpty(data) && data.get(0) != null) {
                            mAssessDetailNoCommentVo = data.get(0);
                            mServiceTime = mAssessDetailNoCommentVo.getServiceTime();
                            if (mServiceTime == null) {
                                // Without a server time, the device clock formatted with
                                // DateUtil.SDF is used in its place.
                                mServiceTime = DateUtil.getSystemDate(DateUtil.SDF);
                            }
                            // The elapsed-time reading is taken together with the server time, and
                            // both are always passed to LiveHelper as a pair.
                            mMsLocal = SystemClock.elapsedRealtime();

                            initAdapter(mAssessDetailNoCommentVo);
                            showContent();
                        } else {
                            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_error_data));
                        }
                        super.onSuccessMain(data);
                    }

                    @Override
                    public void onFail(YGException e) {
                        showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                    }
                }));
    }

    AssessDetailNoCommentVo mAssessDetailNoCommentVo;

    private void initAdapter(AssessDetailNoCommentVo assessDetailNoCommentVo) {
        if (assessDetailNoCommentVo == null) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_error_data));
            return;
        }
        mTvAssessClsName.setText(assessDetailNoCommentVo.getClassName());
        // Builds a line such as "Name(Grade Subject)" from the teacher, grade and subject names.
        String teacher = assessDetailNoCommentVo.getTeacherName() + "(" + assessDetailNoCommentVo.getGraName() + " " + assessDetailNoCommentVo.getSubName() + ")";
        mTvAssessTch.setText(teacher);

        // The lesson counts as live when the server flags it or when LiveHelper.checkCanEnter
        // returns 2 for the start time and the server-time pair.
        mLive = "true".equals(assessDetailNoCommentVo.getIsLive()) || LiveHelper.checkCanEnter(assessDetailNoCommentVo.getLessonStartTime(), mServiceTime, mMsLocal) == 2;
        if (mLive) {
            mLiveList = assessDetailNoCommentVo.getLiveUrl();
        } else {
            LocalFileUrl localFileUrls = assessDetailNoCommentVo.getLocalFileUrls();
            if (localFileUrls != null) {
                if (!TextUtils.isEmpty(localFileUrls.getLocalFileUrlTea())) {
                    mLiveList.add(new LiveUrlBean(localFileUrls.getLocalFileUrlTea()));
                }
                if (!TextUtils.isEmpty(localFileUrls.getLocalFileUrlStu())) {
                    mLiveList.add(new LiveUrlBean(localFileUrls.getLocalFileUrlStu()));
                }
            }
        }
        // The lesson id and the started flag are set on the record before it is handed to the
        // pager adapter, so the fragments receive them.
        assessDetailNoCommentVo.setLessionId(mLessonId);
        assessDetailNoCommentVo.setStart(!mAssess.getStatus().equals("3"));

        // updatePlayer turns on the generating notice, initLiveHandler turns it off for live
        // lessons and may create mLiveHandler, and playLive then checks that handler; this order
        // is needed for playLive to see it.
        updatePlayer();
        initLiveHandler();
        playLive();

        ImageLoaderUtils.displayVid(getApplicationContext(), assessDetailNoCommentVo.getCoverUrl(), mMNPlayer.getVideoCover());

        mVp.setAdapter(new GoAssessDetailPagerAdapter(getSupportFragmentManager(), mPagerTitles, currentStatus, assessDetailNoCommentVo));
        // Keeps up to three pages on each side of the current tab, so rating fragments are not
        // destroyed while the user moves between tabs.
        mVp.setOffscreenPageLimit(3);
        mStl.setViewPager(mVp, mPagerTitles);
    }

    private void updatePlayer() {
        mMNPlayer.setShowVideoGenerating(true, null);
        // The channel button is enabled only when there are at least two URLs to switch between.
        mMNPlayer.setEnabledChannel(!ListUtils.isEmpty(mLiveList) && mLiveList.size() > 1);
        mMNPlayer.setLiveBarListener(new PlayerControlView.LiveBarListener() {
            @Override
            public void onChannel() {
                if (mLiveList != null && mLiveList.size() > 1) {
                    currentTime = mMNPlayer.getCurPosition();
                    // Cycles through the list; with two URLs, index 1 goes back to 0.
                    if (mCurrIndex < mLiveList.size() - 1) {
                        mCurrIndex++;
                    } else {
                        mCurrIndex = 0;
                    }
                    mMNPlayer.stop();
                    playLive();
                    // Only recorded video is moved back to the saved position; a live stream just
                    // restarts on the new URL.
                    if (!mLive) {
                        mMNPlayer.seekTo(currentTime);
                    }
                }
            }

            @Override
            public void onQuality(int quality) {
            }
        });
    }

    private void initLiveHandler() {
        if (mLive) {
            mMNPlayer.setShowVideoGenerating(false, null);
            // Created only for live lessons; it shows a countdown notice until the lesson can be
            // entered and then calls startPlay.
            mLiveHandler = LiveHelper.handleComingLive(mAssessDetailNoCommentVo.getLessonStartTime(), mServiceTime, mMsLocal, new LiveHelper.HandlerCallback() {
                @Override
                public void countdown(String durationStr) {
                    mMNPlayer.showNotice("离听课评课开始还有" + durationStr + "(可提前5分钟观看)");
                }

                @Override
                public void startPlay() {
                    // Cleared before playLive so that playLive does not call checkAndStart on a
                    // handler that has already fired.
                    mLiveHandler = null;
                    playLive();
                }
            });

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvToolBarRight:
                showCommitDialog("提交点评内容");
                break;
        }
    }

    @Override
    public void supportFinishAfterTransition() {
        // Also runs after a successful submit, because commitData finishes through this method;
        // the cache is written only when checkCacheData finds a score or some text.
        if (accessCacheVo != null) {
            if (checkCacheData()) {//判断是否含有要缓存的数据
                accessCacheVo.setObjectiveAspectsRequest(objectiveAspectsRequest);
                accessCacheVo.setSubjectiveAspectRequest(subjectiveAspectRequest);
                CurrUserData.getInstance().setAccessCacheData(accessCacheVo);//当前有要缓存的数据
            }
        }

        super.supportFinishAfterTransition();
    }

    /**
     * 是否有要缓存的数据
     */
    private boolean checkCacheData() {
        //判断网络最新数据是否有打分
        if (!ListUtils.isEmpty(objectiveAspectsRequest)) {
            // Returns true at the first non-zero score in any group; for example, groups with
            // scores [0,0] and [0,4] return true at the 4.
            for (int index = 0; index < objectiveAspectsRequest.size(); index++) {
                List<AspectDetailsRequestVo> objectiveAspectsRequests = objectiveAspectsRequest.get(index).getAspectDetails();

                if (!ListUtils.isEmpty(objectiveAspectsRequests)) {
                    for (int i = 0; i < objectiveAspectsRequests.size(); i++) {
                        if (objectiveAspectsRequests.get(i).getAspectDetailScore() != 0) {
                            return true;
                        }

                    }

                }

            }
        }

        //判断网络最新数据是否有书写内容
        if (!ListUtils.isEmpty(subjectiveAspectRequest)) {
            // Reached only when every score is zero or there are none; any comment with text still
            // makes the data worth caching.
            for (SubjectiveAspectsRequestVo vo : subjectiveAspectRequest) {
                if (!TextUtils.isEmpty(vo.getContent())) {
                    return true;
                }

            }

        }

        return false;

    }

    private void showCommitDialog(String content) {
        // Status "3" and STATUS_WATCH block submission with a toast; otherwise a confirm dialog
        // opens, its "no" button has no listener, and "yes" calls commitData.
        if (mAssess.getStatus().equals("3")) {
            showYgToast("评课暂未开始", false);
        } else if (currentStatus == STATUS_WATCH) {
            showYgToast("该评课已截止..", false);
        } else {
            getYGDialog().setConfirm(content, getString(R.string.no_lable), null, getString(R.string.yes_lable), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commitData();
                }
            }).show();
        }
    }


    private void playLive() {
        String url = "";
        // The URL stays empty when the list is empty or mCurrIndex is past its end.
        if (!ListUtils.isEmpty(mLiveList) && mLiveList.size() - 1 >= mCurrIndex) {
            url = mLiveList.get(mCurrIndex).getRtmpUrl();
        }
        // Quality 2 is requested when mHD is set, otherwise 1.
        mMNPlayer.setVideoPath(url, mLive).setMediaQuality(mHD ? 2 : 1);

        if (mLiveHandler != null) {
            mLiveHandler.checkAndStart();
        }
    }

    /**
     * 子类回调拿到当前页面的所有数据
     */
    ArrayList<ObjectiveAspectsRequestVo> objectiveAspectsRequest;//评课项目打分的对象
    ArrayList<SubjectiveAspectsRequestVo> subjectiveAspectRequest;//网评课评语的对象

    @Override
    public void getAllRateData(ArrayList<ObjectiveAspectsRequestVo> objectiveAspectsRequest, ArrayList<SubjectiveAspectsRequestVo> subjectiveAspectRequest) {
        // Stores the lists the fragments pass in; checkData later writes backfilled scores
        // straight into these same objects.
        this.objectiveAspectsRequest = objectiveAspectsRequest;
        this.subjectiveAspectRequest = subjectiveAspectRequest;

    }

    private void commitData() {
        if (checkData()) {
            addToSubscriptionList(GetAssessDetialHelper.setToAssessDetialOverallSubmit(currentStatus == STATUS_ISCHANGE, mLessonId,
                    objectiveAspectsRequest, subjectiveAspectRequest, new BaseHttpHelper.OperateCallback() {
                        @Override
                        public void onSuccessMain(String data) {
                            // Tells the caller the submit succeeded by returning RESULT_OK with
                            // EXTRA_COMMIT set to 0.
                            setResult(RESULT_OK, new Intent().putExtra(GoAssessDetailActivity.EXTRA_COMMIT, 0));
                            supportFinishAfterTransition();
                        }

                        @Override
                        public void onFail(YGException e) {
                            showYgToast(EduSunApp.getInstance()
                                    .getString(R.string.err_code_is, "提交失败", e.getType().getCode()), false);
                        }
                    }));
        }
    }

    /**
     * 校验数据
     */
    private boolean checkData() {
        //判断网络最新数据是否有打分
        if (!ListUtils.isEmpty(objectiveAspectsRequest)) {
            NoWriteDataBean noWriteDataBean = new NoWriteDataBean();
            List<NoWriteDataBean.GroupBean> groupBeen = new ArrayList<>(objectiveAspectsRequest.size());

            // Scans each group for details scored 0. A group is recorded as unfilled only if at
            // least one of its details stays at 0 after backfilling.
            for (int index = 0; index < objectiveAspectsRequest.size(); index++) {
                List<AspectDetailsRequestVo> objectiveAspectsRequests = objectiveAspectsRequest.get(index).getAspectDetails();
                NoWriteDataBean.GroupBean noWriteDataBeen = new NoWriteDataBean.GroupBean();
                List<NoWriteDataBean.GroupBean.ChildBean> childBeen = new ArrayList<>();

                if (!ListUtils.isEmpty(objectiveAspectsRequests)) {
                    for (int i = 0; i < objectiveAspectsRequests.size(); i++) {
                        int score = objectiveAspectsRequests.get(i).getAspectDetailScore();
                        if (score == 0) {
                            // In change mode a zero score is replaced by the server's score at the
                            // same group and detail index, so this relies on the server lists
                            // having the same shape. A backfilled value is not checked again, even
                            // if it is also 0.
                            if (currentStatus == STATUS_ISCHANGE && mAssessDetailNoCommentVo != null && !ListUtils.isEmpty(mAssessDetailNoCommentVo.getObjectiveAspects())
                                    && !ListUtils.isEmpty(mAssessDetailNoCommentVo.getObjectiveAspects().get(index).getAspectDetails())) {
                                objectiveAspectsRequests.get(i).setAspectDetailScore(mAssessDetailNoCommentVo.getObjectiveAspects().get(index).getAspectDetails().get(i).getAspectDetailScore());
                            } else {
                                // Example: in normal mode, a group with scores [3,0] records
                                // detail index 1, so the check fails with a toast.
                                childBeen.add(new NoWriteDataBean.GroupBean.ChildBean(i));
                            }
                        }
                    }

                }
                if (!ListUtils.isEmpty(childBeen)) {
                    noWriteDataBeen.setChild(childBeen);
                    groupBeen.add(noWriteDataBeen);
                }
            }
            if (!ListUtils.isEmpty(groupBeen)) {
                noWriteDataBean.setGroup(groupBeen);
            } else {
                // Every detail has a non-zero score or was backfilled, so the submit may go ahead.
                return true;
            }
            showYgToast("请给待评项目打分", false);

            return false;
        } else {
            // No objective groups at all, including a null list before any fragment has reported,
            // also blocks submission.
            showYgToast("请给待评项目打分", false);
            return false;
        }

    }

    /**
     * 返回视频当前的播放进度
     */
    public int getPlayerCurrentPosition() {
        // Returns 0 when the player has not been created.
        if (mMNPlayer != null) {
            return mMNPlayer.getCurPosition();
        }
        return 0;
    }

    @Override
    public void onNodeCommentItemClick(int time) {
        mMNPlayer.start();
        // The node time is in seconds and the player seeks in milliseconds, so 75 seconds becomes
        // 75000.
        mMNPlayer.seekTo(time * 1000);
    }
}
