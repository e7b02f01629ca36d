/*
 * Shows one class-assessment task for the lesson id passed through start: the task header and a
 * list of assessing teachers loaded from the server, with share and cancel actions. initViews
 * first reads the intent extras into mShowButton and mLessonId, then builds the list, then sends
 * two requests that use mLessonId. The share request fills mShareBean, and the detail request
 * fills the views and the adapter and swaps the loading state for content. Share actions do
 * nothing until mShareBean has arrived. Cancelling asks the server, sends event 30001 and closes
 * the screen.
 */
package com.bratanor.xst.activity.assess;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.EventTools;
import com.bratanor.util.L;
import com.bratanor.util.UIUtils;
import com.bratanor.util.WXUtil;
import com.bratanor.widget.FullyLinearLayoutManager;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.NoCommentAssessDetailAdapter;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.ShareBottomUpDialog;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.AssessRankHelper;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessDetialHelper;
import com.bratanor.xst.model.AsessTeacherVo;
import com.bratanor.xst.model.AssessDetailWaitVo;
import com.bratanor.xst.model.ShareDetialVo;
import com.bratanor.xst.wxapi.ShareInterface;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;

/**
 * The activity is its own click listener, so the bound buttons and the toolbar's right button all
 * arrive in the single onClick switch on view id.
 */
public class NoCommentAssessDetailActivity extends YGFrameBaseActivity implements View.OnClickListener {
    /**
     * 是否显示 撤销和分享
     */
    private static final String EXTRA_IS_SHOW_BUTTON = "name_key";
    /**
     * 得到我得微课id
     */
    private static final String EXTRA_LESSON_ID = "name_key_2";

    /**
     * 上个界面传递过来的type
     */
    private static final String EXTRA_TYPE = "name_key_3";

    /**
     * Filled from EXTRA_IS_SHOW_BUTTON in initTitle; it stays false when the extra is absent.
     */
    public boolean mShowButton = false;

    /**
     * Set to -1 when the extra is missing, and that value is still sent unchanged to the detail,
     * share and cancel requests.
     */
    private int mLessonId;
    private NoCommentAssessDetailAdapter mAdapter;
    private ArrayList<AsessTeacherVo> mDataList;
    /**
     * Stays null until the share request succeeds. showShareDialog returns early while it is null.
     */
    private ShareDetialVo.ShareMicroLessonVo mShareBean;

    /**
     * The type extra sets the title: 0, 1 and 2 each pick a string. Type 1 also adds a toolbar
     * share button and hides the teacher name rows once the detail loads.
     */
    public static void start(Context context, boolean isShowButton, int lessonId, int type) {
        Intent intent = new Intent(context, NoCommentAssessDetailActivity.class);
        intent.putExtra(EXTRA_IS_SHOW_BUTTON, isShowButton);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_no_comment_assess_detail;
    }

    @Override
    protected void initViews() {
        // initTitle must run before getDetailData because it sets mLessonId. showLoading comes
        // before the requests so that showContent or showError can replace the loading state.
        initTitle();
        showLoading();
        initListView();
        getDetailData();
    }


    private void initTitle() {
        mShowButton = getIntent().getBooleanExtra(EXTRA_IS_SHOW_BUTTON, false);
        mLessonId = getIntent().getIntExtra(EXTRA_LESSON_ID, -1);
        if (mShowButton) {
            bt_classevaluation_cancel.setVisibility(View.VISIBLE);
            bt_classevaluation_live_share.setVisibility(View.VISIBLE);
        } else {
            bt_classevaluation_cancel.setVisibility(View.GONE);
            bt_classevaluation_live_share.setVisibility(View.GONE);
        }

        // Role 1 always gets the fixed title with no toolbar button. For other roles a type
        // outside 0 to 2, including the default -1, leaves the title unchanged.
        int roleId = CurrUserData.getInstance().getRoleId();
        if (roleId != 1) {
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
            if (type == 1) {
                // Passing this as the listener sends the button's clicks to onClick under the
                // tvToolBarRight id, which opens the share dialog.
                mToolbar.setRightBtn(-1, "分享", this);
            }
        } else {
            mToolbar.setTitle("查看点评");
        }
    }

    private void initListView() {
        rv_list.setLayoutManager(new FullyLinearLayoutManager(UIUtils.getContext()));
        rv_list.setNestedScrollingEnabled(false);
        rv_list.setHasFixedSize(true);
        rv_list.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.bottom = DensityUtil.dp2px(getApplicationContext(), 0.5f);
                decoration.decorationColor = UIUtils.getColor(R.color.line_common_color);
                return decoration;
            }
        });
        // The adapter is created before any data arrives. A successful detail request later hands
        // it the teacher list through setData.
        mAdapter = new NoCommentAssessDetailAdapter(this, mDataList);
        rv_list.setAdapter(mAdapter);
    }

    /**
     * The error retry also runs this method, so a retry requests the share data again as well as
     * the detail.
     */
    private void getDetailData() {
        getShareData();
        addToSubscriptionList(GetAssessDetialHelper.getToAssessDetialWait(
                mLessonId, new BaseHttpHelper.DataCallback<AssessDetailWaitVo>() {
                    @Override
                    public void onSuccessMain(AssessDetailWaitVo bean) {
                        // The type is read again from the intent. With type 1 the teacher name
                        // rows are hidden. Otherwise the title joins teacher, grade and subject,
                        // for example teacher T, grade G7 and subject Math give "T(G7 Math)".
                        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
                        if (type == 1) {
                            tvItemClasscommentTchNameDesc.setVisibility(View.GONE);
                            tvItemClasscommentTchName.setVisibility(View.GONE);
                        } else {
                            String title = bean.getTeacherName() + "(" + bean.getGraName() + " " + bean.getSubName() + ")";
                            tvItemClasscommentTchName.setText(title);
                        }
                        tvItemClasscommentClassname.setText(bean.getClazzName());
                        tvItemClasscommentTime.setText(bean.getAssessTime());
                        tvItemClasscommentEndTime.setText(bean.getDeadLine());
                        tvItemClasscommentGroupteacher.setText(bean.getAssessGroup());
                        mAdapter.setData(bean.getAsessTeacher());
                        showContent();
                    }

                    @Override
                    public void onFail(YGException e) {
                        // The error state shows the exception message. Its click listener, set in
                        // initEvent, runs the whole load again.
                        showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                    }
                })
        );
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
        // The share button and the toolbar's right button open the same dialog. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.bt_classevaluation_cancel:
                showDelDialog();
                break;
            case R.id.bt_classevaluation_live_share:
                showShareDialog();
                break;
            case R.id.tvToolBarRight:
                showShareDialog();
                break;
        }
    }

    AppCompatButton bt_classevaluation_cancel;
    AppCompatButton bt_classevaluation_live_share;
    TextView tvItemClasscommentTchNameDesc;
    TextView tvItemClasscommentTchName;
    TextView tvItemClasscommentClassname;
    TextView tvItemClasscommentTime;
    TextView tvItemClasscommentEndTime;
    TextView tvItemClasscommentGroupteacher;
    RecyclerView rv_list;


    private void getShareData() {
        // A failed request is ignored, so mShareBean keeps its earlier value (null on first load)
        // and share taps stay silent.
        addToSubscriptionList(AssessRankHelper.shareLesson(mLessonId, new BaseHttpHelper.DataCallback<ShareDetialVo.ShareMicroLessonVo>() {
            @Override
            public void onSuccessMain(ShareDetialVo.ShareMicroLessonVo bean) {
                mShareBean = bean;
            }

            @Override
            public void onFail(YGException e) {

            }
        }));
    }


    /**
     * Only the two error callbacks do anything, logging the message under TAG; success, cancel and
     * open success are ignored.
     */
    private ShareInterface mShareInterface = new ShareInterface() {
        @Override
        public void shareSuccess(int path, String openId) {

        }

        @Override
        public void shareError(int errorcode, String message) {
            L.e(TAG, message);
        }

        @Override
        public void shareCancel(int cmd, String message) {

        }

        @Override
        public void openSuccess(int cmd, String message) {

        }

        @Override
        public void openError(int cmd, String message) {
            L.e(TAG, message);
        }
    };

    private ShareBottomUpDialog mShareDialog;

    /**
     * The dialog is built once and reused. showShareDialog replaces its callback each time it
     * opens, so the callback always reads the current mShareBean.
     */
    private ShareBottomUpDialog getShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareBottomUpDialog(this, false);
        }
        return mShareDialog;
    }

    private void showShareDialog() {
        if (mShareBean == null) {
            return;
        }
        // Each target hands the share to WXUtil and then dismisses the dialog. The first argument,
        // or the trailing number in the QQ zone call, is passed as given.
        getShareDialog().setCallback(new ShareBottomUpDialog.Callback() {
            @Override
            public void wx() {
                WXUtil.getInstance().shareWX(0, mShareBean.getUrl(), mShareBean.getTitle(), mShareBean.getShareChar(), mShareBean.getPicUrl(), mShareInterface);
                mShareDialog.dismiss();

            }

            @Override
            public void wxpyq() {
                WXUtil.getInstance().shareWX(1, mShareBean.getUrl(), mShareBean.getTitle(), mShareBean.getShareChar(), mShareBean.getPicUrl(), mShareInterface);
                mShareDialog.dismiss();

            }

            @Override
            public void qqkj() {
                WXUtil.getInstance().shareToQzone(NoCommentAssessDetailActivity.this, mShareBean.getUrl(), mShareBean.getTitle(), mShareBean.getShareChar(), mShareBean.getPicUrl(), 4, mShareInterface);
                mShareDialog.dismiss();

            }

            @Override
            public void qq() {
                // shareQQ takes the title and text before the url, and the activity after the
                // picture url, unlike the other three calls.
                WXUtil.getInstance().shareQQ(3, mShareBean.getTitle(), mShareBean.getShareChar(), mShareBean.getUrl(), mShareBean.getPicUrl(), NoCommentAssessDetailActivity.this, mShareInterface);
                mShareDialog.dismiss();

            }
        }).show();
    }


    private void showDelDialog() {
        // Only the confirm action cancels the task. The null second argument is passed through as
        // given.
        getYGDialog().setConfirm("是否取消该评课任务", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClassCommentTask();
            }
        }).show();
    }

    private void cancelClassCommentTask() {
        // On success, event code 30001 is sent through EventTools and then the screen closes. On
        // failure the screen stays open.
        addToSubscriptionList(GetAssessDetialHelper.cannelClassCommentTask(mLessonId, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String msg) {
                EventTools.sendEventMessage(30001);
                finish();
            }

            @Override
            public void onFail(YGException e) {
                // The toast fills the err_code_is string with the failure text and the numeric
                // code from the exception's type.
                showYgToast(EduSunApp.getInstance().getString(R.string.err_code_is, "取消失败", e.getType().getCode()), false);
            }
        }));
    }
}
