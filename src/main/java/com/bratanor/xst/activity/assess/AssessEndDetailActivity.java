/*
 * Shows one finished classroom assessment, with a video player on top and a tabbed pager of
 * comment pages below. The caller passes the assessment and a list type through start(). initViews
 * reads them in initTitle, then requests the commented detail and the share data together. When
 * the detail arrives, initAdapter builds the list of stream or recording URLs that the player
 * cycles through as channels, fills the header, and hands the detail to the pager adapter. Rating
 * input that a comment fragment reports through getAllRateData is kept in fields and saved as a
 * draft in CurrUserData when the screen closes via supportFinishAfterTransition, if any of it is
 * filled in.
 */
package com.bratanor.xst.activity.assess;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.WXUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerViewPagerBaseActivity;
import com.bratanor.xst.adapter.AssessEndDetailPagerAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.ShareBottomUpDialog;
import com.bratanor.xst.eventbus.OffsetChangedEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.AssessEndNodeCommentFragment;
import com.bratanor.xst.fragment.GoAssessOverallCommentFragment;
import com.bratanor.xst.helper.AssessRankHelper;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessDetialHelper;
import com.bratanor.xst.model.AccessCacheVo;
import com.bratanor.xst.model.AssessDetailVo;
import com.bratanor.xst.model.CommentedDetailVo;
import com.bratanor.xst.model.LiveUrlBean;
import com.bratanor.xst.model.LocalFileUrl;
import com.bratanor.xst.model.ShareDetialVo;
import com.bratanor.xst.model.request.AspectDetailsRequestVo;
import com.bratanor.xst.model.request.ObjectiveAspectsRequestVo;
import com.bratanor.xst.model.request.SubjectiveAspectsRequestVo;
import com.bratanor.xst.wxapi.ShareInterface;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 点评详情页面
 * 类型 0-去点评 1-已点评 2-我创建的
 */
public class AssessEndDetailActivity extends MNPlayerViewPagerBaseActivity
        implements View.OnClickListener, GoAssessOverallCommentFragment.OnAllDataListener, AssessEndNodeCommentFragment.NodeCommentClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Bound by the view injector; initAdapter fills them with the class name and the teacher line.
     */
    TextView mTvAssessClsName;
    TextView mTvAssessTch;
    /**
     * Assessment passed in by start() and read in initTitle; in initAdapter its own type decides
     * whether the detail may be deleted.
     */
    private AssessDetailVo mAssessDetail;
    private int mLessonId;
    /**
     * Channel URLs indexed by mCurrIndex. For a recording it holds the teacher file first and the
     * student file second, each only when present.
     */
    private List<LiveUrlBean> mLiveList = new ArrayList<>();
    private String[] mPagerTitles;
    /**
     * Index of the channel now playing; onChannel advances it and wraps to 0 after the last entry.
     */
    private int mCurrIndex = 0;
    /**
     * Share content from getShareData; it stays null until that request succeeds, and the share
     * dialog will not open while it is null.
     */
    ShareDetialVo.ShareMicroLessonVo shareBean;
    ShareBottomUpDialog mShareDialog;
    /**
     * A value of zero or less means playLive does not seek.
     */
    private int currentTime;//切换频道时的播放位置
    /**
     * Intent extra keys used by both start() and initTitle, so the same key must be used on each
     * side.
     */
    private static final String EXTRA_ASSESS_DETAIL = "name_key";
    private static final String EXTRA_TYPE = "name_key_2";

    /**
     * Draft for this lesson, created in initTitle. It is handed to CurrUserData only when
     * checkCacheData finds filled-in ratings.
     */
    AccessCacheVo accessCacheVo;
    ArrayList<ObjectiveAspectsRequestVo> objectiveAspectsRequest;
    ArrayList<SubjectiveAspectsRequestVo> subjectiveAspectRequest;

    /**
     * Share results are only logged on error; success, cancel and open success do nothing.
     */
    private ShareInterface mShareInterface = new ShareInterface() {

        @Override
        public void shareSuccess(int type, String msg) {
        }

        @Override
        public void shareError(int type, String msg) {
            L.e(TAG, msg);
        }

        @Override
        public void shareCancel(int type, String msg) {
        }

        @Override
        public void openSuccess(int type, String msg) {

        }

        @Override
        public void openError(int type, String msg) {
            L.e(TAG, msg);
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so app bar events are posted only while
        // the screen is in front.
        mAbl.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        mAbl.removeOnOffsetChangedListener(this);
        super.onPause();
    }

    /**
     * 启动
     *
     * @param mContextFragment
     * @param vo
     * @param <T>              Activity or Fragment
     */
    public static <T> void start(T mContextFragment, AssessDetailVo vo, int type) {
        // The caller can be an Activity or a support Fragment; any other type returns without
        // starting anything.
        Context mContext = null;
        boolean isActivity = (mContextFragment instanceof Activity);

        if (isActivity) {
            mContext = ((Activity) mContextFragment).getApplicationContext();
        } else if (mContextFragment instanceof Fragment) {
            mContext = ((Fragment) mContextFragment).getContext();
        } else {
            return;
        }

        Intent intent = new Intent();
        String packageName = mContext.getPackageName();
        intent.setComponent(new ComponentName(packageName, "com.bratanor.xst.AssessEndDetailActivity"));
        intent.putExtra(EXTRA_ASSESS_DETAIL, vo);
        intent.putExtra(EXTRA_TYPE, type);
        Bundle optionsCompat = null;
        // Scene transition options need Lollipop; below it the bundle stays null and the screen
        // starts without that transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            optionsCompat = ActivityOptions.makeSceneTransitionAnimation(isActivity ? (Activity) mContextFragment : ((Fragment) mContextFragment).getActivity()).toBundle();
        }
        // A negative request code means no result is delivered back to the caller.
        if (isActivity) {
            ((Activity) mContextFragment).startActivityForResult(intent, -1, optionsCompat);

        } else {
            ((Fragment) mContextFragment).startActivityForResult(intent, -1, optionsCompat);
        }
    }

    @Override
    public void setContentView(View viewTop) {
        super.setContentView(viewTop);
        // The detail layout is inflated into the content container of the inherited player layout,
        // so it must run after super.setContentView has placed that container.
        LayoutInflater.from(getApplicationContext()).
                inflate(R.layout.layout_assess_detail, (ViewGroup) findViewById(R.id.abl_mn_player_content), true);
    }

    @Override
    protected void initViews() {
        // super.initViews binds the inherited views first. initTitle must then run before the
        // request, because it sets mLessonId and the pager titles that initAdapter uses.
        super.initViews();
        initTitle();
        showLoading();
        getCommentedDetailData();
    }

    private void initTitle() {
        mAssessDetail = (AssessDetailVo) getIntent().getParcelableExtra(EXTRA_ASSESS_DETAIL);
        // Without an assessment, the title, pager titles and draft are left unset and mLessonId
        // stays 0.
        if (mAssessDetail == null) {
            return;
        }
        mLessonId = mAssessDetail.getLessionId();

        // Role 1 gets one fixed view title and no share button. Other roles get a title per list
        // type (0, 1 or 2), and a share button for every type except 0. A missing type (-1) keeps
        // the default title but still gets the share button.
        if (CurrUserData.getInstance().getRoleId() != 1) {
            int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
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
            if (type != 0) {
                mToolbar.setRightBtn(-1, "分享", this);
            }
        } else {
            mToolbar.setTitle("查看点评");
        }
        mPagerTitles = getResources().getStringArray(R.array.class_evaluation_detial_title_new);

        accessCacheVo = new AccessCacheVo(mLessonId);
    }

    @Override
    public void initEvent() {
        // The error view retries the whole load, share data included.
        setErrorOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCommentedDetailData();
            }
        });
    }

    private void getCommentedDetailData() {
        // Share data is requested alongside the detail; the share button only works once shareBean
        // has been set.
        getShareData();
        addToSubscriptionList(GetAssessDetialHelper.getAssessDetialCommented(mLessonId, new BaseHttpHelper.DataCallback<CommentedDetailVo>() {

            @Override
            public void onSuccessMain(CommentedDetailVo model) {
                initAdapter(model);
                showContent();
            }

            @Override
            public void onFail(YGException e) {
                showYgToast(e.getMessage(), false);
                showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_error_data));
            }
        }));
    }

    private void initAdapter(CommentedDetailVo vo) {
        String liveStatus = null;
        // A missing detail or an empty live flag is treated as a load error.
        if (vo == null || TextUtils.isEmpty(vo.getIsLive())) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_error_data));
            return;
        }
        // Only the exact string "true" counts as live. For live, the server list replaces
        // mLiveList; otherwise the local recording files are appended to it.
        mLive = "true".equals(vo.getIsLive());
        if (mLive) {
            mLiveList = vo.getLiveUrl();
        } else {
            LocalFileUrl localFileUrls = vo.getLocalFileUrls();
            if (localFileUrls != null) {
                if (!TextUtils.isEmpty(localFileUrls.getLocalFileUrlTea())) {
                    mLiveList.add(new LiveUrlBean(localFileUrls.getLocalFileUrlTea()));
                }
                if (!TextUtils.isEmpty(localFileUrls.getLocalFileUrlStu())) {
                    mLiveList.add(new LiveUrlBean(localFileUrls.getLocalFileUrlStu()));
                }
            }
        }
        // The detail is stamped with this screen's lesson id before the pager adapter receives it.
        vo.setLessionId(mLessonId);
        mTvAssessClsName.setText(vo.getClazzName());
        // Builds "teacher(grade subject)"; for example, name A, grade 7 and subject Math give "A(7
        // Math)".
        liveStatus = vo.getTeacherName() + "(" + vo.getGraName() + " " + vo.getSubName() + ")";
        mTvAssessTch.setText(liveStatus);
        // Deletion is offered only when the assessment's own type is 2 and the current user has
        // role 5.
        vo.setDel(mAssessDetail.getType() == 2 && CurrUserData.getInstance().getRoleId() == 5);// 查看自己创建的点评可删除
        // The channel list must be complete before updatePlayer decides whether channel switching
        // is on and playLive picks the entry at mCurrIndex.
        updatePlayer();
        playLive();

        ImageLoaderUtils.displayVid(getApplicationContext(), vo.getCoverUrl(), mMNPlayer.getVideoCover());
        AssessEndDetailPagerAdapter adapter = new AssessEndDetailPagerAdapter(getSupportFragmentManager(), mPagerTitles, vo);
        mVp.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so tab switches do not
        // rebuild the comment fragments.
        mVp.setOffscreenPageLimit(4);
        mStl.setViewPager(mVp, mPagerTitles);
    }

    /**
     * 频道切换
     */
    private void updatePlayer() {
        mMNPlayer.setShowVideoGenerating(true, null);
        // Channel switching is enabled only when there are at least two URLs.
        boolean enableChannel = !ListUtils.isEmpty(mLiveList) && mLiveList.size() > 1;
        mMNPlayer.setEnabledChannel(enableChannel);//是否开启频道
        mMNPlayer.setLiveBarListener(new PlayerControlView.LiveBarListener() {

            @Override
            public void onQuality(int q) {

            }

            @Override
            public void onChannel() {
                if (mLiveList != null && mLiveList.size() > 1) {
                    // Saves the position so that the next channel resumes there; with three URLs
                    // the index goes 0, 1, 2, 0.
                    currentTime = mMNPlayer.getCurPosition();
                    if (mCurrIndex < mLiveList.size() - 1) {
                        mCurrIndex += 1;
                    } else {
                        mCurrIndex = 0;
                    }
                    mMNPlayer.stop();
                    playLive();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvToolBarRight:
                showShareDialog();
                break;
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards.
     */
    private ShareBottomUpDialog getShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareBottomUpDialog(this, false);
        }
        return mShareDialog;
    }

    private void getShareData() {
        addToSubscriptionList(AssessRankHelper.shareLesson(mLessonId, new BaseHttpHelper.DataCallback<ShareDetialVo.ShareMicroLessonVo>() {

            @Override
            public void onSuccessMain(ShareDetialVo.ShareMicroLessonVo model) {
                shareBean = model;
            }

            @Override
            public void onFail(YGException e) {
            }
        }));
    }

    /**
     * 显示分享框
     */
    private void showShareDialog() {
        // Does nothing until the share request has returned content.
        if (shareBean == null) {
            return;
        }
        getShareDialog().setCallback(new ShareBottomUpDialog.Callback() {

            @Override
            public void wx() {
                WXUtil.getInstance().shareWX(0, shareBean.getUrl(), shareBean.getTitle(), shareBean.getShareChar(), shareBean.getPicUrl(), mShareInterface);
                mShareDialog.dismiss();
            }

            @Override
            public void wxpyq() {
                WXUtil.getInstance().shareWX(1, shareBean.getUrl(), shareBean.getTitle(), shareBean.getShareChar(), shareBean.getPicUrl(), mShareInterface);
                mShareDialog.dismiss();
            }

            @Override
            public void qqkj() {
                WXUtil.getInstance().shareToQzone(AssessEndDetailActivity.this, shareBean.getUrl(), shareBean.getTitle(), shareBean.getShareChar(), shareBean.getPicUrl(), 4, mShareInterface);
                mShareDialog.dismiss();
            }

            @Override
            public void qq() {
                WXUtil.getInstance().shareQQ(3, shareBean.getTitle(), shareBean.getShareChar(), shareBean.getUrl(), shareBean.getPicUrl(), AssessEndDetailActivity.this, mShareInterface);
                mShareDialog.dismiss();
            }
        }).show();
    }

    @Override
    public void supportFinishAfterTransition() {
        // The draft is saved only when finishing goes through this method and checkCacheData finds
        // input; otherwise no draft is stored.
        if (accessCacheVo != null && checkCacheData()) {
            accessCacheVo.setObjectiveAspectsRequest(objectiveAspectsRequest);
            accessCacheVo.setSubjectiveAspectRequest(subjectiveAspectRequest);
            CurrUserData.getInstance().setAccessCacheData(accessCacheVo);
        }
        super.supportFinishAfterTransition();
    }

    /**
     * @return true 数据不为空
     */
    private boolean checkCacheData() {
        // Returns true on the first non-zero objective detail score or the first non-empty
        // subjective text. For example, all scores 0 and all texts empty give false.
        if (!ListUtils.isEmpty(objectiveAspectsRequest)) {
            for (int i = 0; i < objectiveAspectsRequest.size(); i++) {
                List<AspectDetailsRequestVo> aspectDetails = objectiveAspectsRequest.get(i).getAspectDetails();
                if (!ListUtils.isEmpty(aspectDetails)) {
                    for (int j = 0; j < aspectDetails.size(); j++) {
                        if (aspectDetails.get(j).getAspectDetailScore() != 0) {
                            return true;
                        }
                    }
                }
            }
        }

        if (!ListUtils.isEmpty(subjectiveAspectRequest)) {
            for (SubjectiveAspectsRequestVo vo : subjectiveAspectRequest) {
                if (!TextUtils.isEmpty(vo.getContent()))
                    return true;
            }
        }
        return false;
    }

    private void playLive() {
        String liveUrl = "";
        // Falls back to an empty path when the list is empty or mCurrIndex is past its end.
        if (!ListUtils.isEmpty(mLiveList) && mLiveList.size() - 1 >= mCurrIndex) {
            liveUrl = mLiveList.get(mCurrIndex).getRtmpUrl();
        }
        mMNPlayer.setVideoPath(liveUrl, mLive).setMediaQuality(mHD ? 2 : 1);
        // Only live streams start by themselves. Both restore the saved channel position; a
        // recording starts from it when the user presses play.
        if (mLive) {
            mMNPlayer.start();
        }
        if (currentTime > 0) {
            mMNPlayer.seekTo(currentTime);
        }
    }

    @Override
    public void getAllRateData(ArrayList<ObjectiveAspectsRequestVo> objectiveAspectsRequest, ArrayList<SubjectiveAspectsRequestVo> subjectiveAspectRequest) {
        // Called by the overall comment fragment; the latest lists replace earlier ones and are
        // read by checkCacheData when the screen closes.
        this.objectiveAspectsRequest = objectiveAspectsRequest;
        this.subjectiveAspectRequest = subjectiveAspectRequest;
    }

    @Override
    public void onNodeCommentItemClick(int currentTime) {
        // Node times are scaled by 1000 before seeking, so a node at 75 seeks to 75000. start is
        // called first so that playback runs after the jump.
        mMNPlayer.start();
        mMNPlayer.seekTo(currentTime * 1000);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded; any other offset posts CLOSE. An
        // event is posted on every offset change, even when the state repeats.
        if (verticalOffset == 0)
            EventBus.getDefault().post(new OffsetChangedEvent(OffsetChangedEvent.Type.OPNE));
        else {
            EventBus.getDefault().post(new OffsetChangedEvent(OffsetChangedEvent.Type.CLOSE));
        }
    }

}
