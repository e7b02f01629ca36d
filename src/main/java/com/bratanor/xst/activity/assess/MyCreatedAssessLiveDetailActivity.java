/*
 * Shows the live-lesson detail of an assessment the user created, with sharing and a multi-stream
 * player. View setup reads the lesson id, titles the toolbar by role and type, and requests both
 * the share data and the detail. A successful detail reply fills the labels, rebuilds the player
 * and plays the current stream from the server's progress offset. The share button opens a dialog
 * only after the share reply has filled shareBean. The player follows the activity lifecycle, and
 * rotation toggles the toolbar and the share button.
 */
package com.bratanor.xst.activity.assess;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.WXUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.ShareBottomUpDialog;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.AssessRankHelper;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessDetialHelper;
import com.bratanor.xst.model.LiveUrlBean;
import com.bratanor.xst.model.MyCreatedAssessLiveDetailVo;
import com.bratanor.xst.model.ShareDetialVo;
import com.bratanor.xst.wxapi.ShareInterface;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.MNPlayer;
import com.bratanor.ygbase.view.PlayerControlView;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCreatedAssessLiveDetailActivity extends YGFrameBaseActivity implements View.OnClickListener
{
    /**
     * These keys are written by start and read back in initViews and initTitle, so the three
     * places must use the same keys.
     */
    private static final String EXTRA_LESSON_ID = "name_key";
    private static final String EXTRA_TYPE = "name_key_2";

    TextView tvItemClasscommentClassname;
    TextView tvItemClasscommentTeacher;
    TextView tvItemClasscommentTime;
    TextView tvItemClasscommentGroup;
    TextView tvItemClasscommentEndTime;

    AppCompatButton btClassevaluationLiveShare; // 按钮（分享）

    MNPlayer videoPlayer;

    private int mLessonId; //课程id
    MyCreatedAssessLiveDetailVo mLiveDetail; //直播数据
    /**
     * Progress offset from the detail reply. It is passed as the start position every time a
     * stream starts, including after a channel switch.
     */
    private long progressTime; //已经进行时间
    ShareBottomUpDialog mShareDialog;
    /**
     * Read in playLive, where true selects media quality 2 and false selects 1.
     */
    private boolean mHD = true; //是否高清
    /**
     * setData replaces this list with the detail's list, which may be null, so both playLive and
     * onChannel check it before use.
     */
    private List<LiveUrlBean> mLiveList = new ArrayList<>();//子视频集合
    /**
     * This index is not reset in setData, so a reload plays whichever channel was last selected.
     */
    private int mCurrIndex = 0; //当前视频位置
    /**
     * 分享数据
     */
    ShareDetialVo.ShareMicroLessonVo shareBean;

    @Override
    protected int tellMeLayout()
    {
        return R.layout.activity_my_created_assess_live_detail;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The player resumes after super. In onPause and onDestroy the player acts before super
        // instead.
        videoPlayer.onResume();
    }

    @Override
    protected void onPause()
    {
        videoPlayer.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        videoPlayer.onDestroy();
        super.onDestroy();
    }

    /**
     * type selects the toolbar title in initTitle: 0, 1 or 2 each get a title string, and any
     * other value leaves the title unchanged.
     */
    public static void start(Context context, int lessonId, int type)
    {
        Intent intent = new Intent(context, MyCreatedAssessLiveDetailActivity.class);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void initViews()
    {
        initTitle();
        // A missing extra gives -1, which is passed unchanged to both the detail request and the
        // share request.
        this.mLessonId = getIntent().getIntExtra(EXTRA_LESSON_ID, -1);
        getDetailData();
    }

    @Override
    public void initEvent()
    {
        showLoading();
        // Tapping the error view retries getDetailData, which also requests the share data again.
        setErrorOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDetailData();
            }
        });
    }

    private void initTitle()
    {
        // Role 1 gets a fixed title and no share button. onConfigurationChanged repeats this role
        // check so that rotating back to portrait does not show the button again.
        if (CurrUserData.getInstance().getRoleId() != 1)
        {
            int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
            switch (type)
            {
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
        }
        else
        {
            mToolbar.setTitle("查看点评");
            btClassevaluationLiveShare.setVisibility(View.GONE);
        }
    }

    // 获取我创建的点评详细数据
    private void getDetailData()
    {
        // The share data is requested again on each retry. Until this reply has filled shareBean,
        // the share button requests it again.
        getShareData();
        // On success the reply is stored and setData starts playback before showContent swaps out
        // the loading state. On failure the error view shows the message, and its click handler
        // retries.
        addToSubscriptionList(GetAssessDetialHelper.getMycreateAssessDetialLive(mLessonId, new BaseHttpHelper.DataCallback<MyCreatedAssessLiveDetailVo>()
        {
            @Override
            public void onSuccessMain(MyCreatedAssessLiveDetailVo data)
            {
                mLiveDetail = data;
                setData();
                showContent();
            }

            @Override
            public void onFail(YGException e)
            {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    // 填充数据
    private void setData()
    {
        // Each label is built by string concatenation, so a null getter value shows as "null".
        // Example: teacher T, grade G3 and subject Math give "授课老师：T(G3 Math)".
        tvItemClasscommentClassname.setText("班级：" + (mLiveDetail.getClazzName()));
        tvItemClasscommentEndTime.setText("截止时间：" + (mLiveDetail.getEndTime()));
        tvItemClasscommentTime.setText("授课时间：" + (mLiveDetail.getAssessTime()));
        String teacher = "授课老师：" + (mLiveDetail.getTeacherName());
        String lesson = mLiveDetail.getGraName();
        String sub = mLiveDetail.getSubName();
        tvItemClasscommentTeacher.setText(teacher + "(" + lesson + " " + sub + ")");
        tvItemClasscommentGroup.setText((mLiveDetail.getTeacherGroup()));
        mLiveList = mLiveDetail.getLiveUrl();
        progressTime = mLiveDetail.getProgressTime();
        // The player is initialised again on each successful load, so a retry re-registers the
        // listener before play starts.
        initPlayer();
        playLive(mCurrIndex);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_classevaluation_live_share: // 按钮（分享）
                showShareDialog();
                break;
        }
    }

    private ShareBottomUpDialog getShareDialog()
    {
        // The dialog is created on first use and reused after that. showShareDialog replaces its
        // callback on every show.
        if (mShareDialog == null)
            mShareDialog = new ShareBottomUpDialog(this,false);
        return mShareDialog;
    }

    /**
     * 获取分享数据
     */
    private void getShareData()
    {
        // A failed request logs the error and shows a toast, and shareBean keeps its earlier
        // value.
        addToSubscriptionList(AssessRankHelper.shareLesson(mLessonId, new BaseHttpHelper.DataCallback<ShareDetialVo.ShareMicroLessonVo>()
        {
            @Override
            public void onSuccessMain(ShareDetialVo.ShareMicroLessonVo data)
            {
                shareBean = data;
            }

            @Override
            public void onFail(YGException e)
            {
                L.e(TAG, e.getMessage());
                showYgToast(e.getMessage(), false);
            }
        }));
    }

    /**
     * 分享接口回调处理
     */
    private ShareInterface mShareInterface = new ShareInterface()
    {
        @Override
        public void openSuccess(int type, String msg)
        {
        }

        @Override
        public void openError(int type, String msg)
        {
            L.e(TAG, msg);
        }

        @Override
        public void shareSuccess(int type, String msg)
        {
        }

        @Override
        public void shareError(int type, String msg)
        {
            L.e(TAG, msg);
        }

        @Override
        public void shareCancel(int type, String msg)
        {
        }

    };

    private void showShareDialog()
    {
        // With no share data yet, a tap only starts a new request, and the user must tap again
        // once it arrives.
        if (shareBean == null)
        {
            getShareData();
            return;
        }
        getShareDialog().setCallback(new ShareBottomUpDialog.Callback()
        {
            @Override
            public void wx()
            {
                // Each target passes its own type code with the same url, title, text and picture,
                // then dismisses the dialog. shareQQ takes title and text before url, unlike the
                // other calls.
                WXUtil.getInstance().shareWX(0, shareBean.getUrl(), shareBean.getTitle(), shareBean
                        .getShareChar(), shareBean.getPicUrl(), mShareInterface);
                mShareDialog.dismiss();
            }

            @Override
            public void wxpyq()
            {
                WXUtil.getInstance().shareWX(1, shareBean.getUrl(), shareBean.getTitle(), shareBean.getShareChar
                        (), shareBean.getPicUrl(), mShareInterface);
                mShareDialog.dismiss();
            }

            @Override
            public void qqkj()
            {
                WXUtil.getInstance().shareToQzone(MyCreatedAssessLiveDetailActivity.this, shareBean.getUrl(),
                        shareBean.getTitle(), shareBean.getShareChar(), shareBean.getPicUrl(), 4, mShareInterface);
                mShareDialog.dismiss();
            }

            @Override
            public void qq()
            {
                WXUtil.getInstance().shareQQ(3, shareBean.getTitle(), shareBean.getShareChar(), shareBean.getUrl(),
                        shareBean.getPicUrl(), MyCreatedAssessLiveDetailActivity.this, mShareInterface);
                mShareDialog.dismiss();
            }
        }).show();
    }

    /**
     * 初始化播放器
     */
    private void initPlayer()
    {
        videoPlayer.init();
        videoPlayer.setShowVideoGenerating(true, null);
        videoPlayer.setLiveBarListener(new PlayerControlView.LiveBarListener()
        {
            @Override
            public void onChannel()
            {
                // Switching happens only with two or more streams, and the index wraps around.
                // Example: with 3 streams, index 2 becomes 0 and index 0 becomes 1.
                if (mLiveList != null && mLiveList.size() > 1)
                {
                    videoPlayer.stop();
                    if (mCurrIndex < mLiveList.size() - 1)
                        mCurrIndex++;
                    else
                        mCurrIndex = 0;
                    playLive(mCurrIndex);
                }
            }

            @Override
            public void onQuality(int changeQuality)
            {
            }
        });
        videoPlayer.enableOrientation();
    }

    // 播放
    private void playLive(int index)
    {
        String channelUrl = "";
        // An empty list or an out-of-range index leaves the path empty, and that empty path is
        // still given to the player and started.
        if (!ListUtils.isEmpty(mLiveList) && mLiveList.size() - 1 >= index)
            channelUrl = mLiveList.get(index).getRtmpUrl();
        videoPlayer.setVideoPath(channelUrl, true).setMediaQuality(mHD ? 2 : 1);
        // The long offset is narrowed to int for the player, and the same offset is applied to
        // every channel.
        videoPlayer.setOtherStartPosition((int) progressTime);
        videoPlayer.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the toolbar and the share button. Portrait restores the toolbar and
        // shows the button only for roles other than 1, matching initTitle. The player is told of
        // the change in both cases.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            setToolBarVisibility(false);
            btClassevaluationLiveShare.setVisibility(View.GONE);
            videoPlayer.configurationChanged(newConfig);
        }
        else
        {
            setToolBarVisibility(true);
            if (CurrUserData.getInstance().getRoleId() != 1)
                btClassevaluationLiveShare.setVisibility(View.VISIBLE);
            videoPlayer.configurationChanged(newConfig);
        }
    }
}
