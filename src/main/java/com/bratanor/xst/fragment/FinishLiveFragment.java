/*
 * Shows the summary of an ended live broadcast, taken from a MienInfoVo argument, and makes the
 * user either keep or discard it before leaving. Both buttons lead to saveLive, which sends the
 * choice through MienHelper.saveLive under a cancellable wait dialog. Success posts a
 * MienInfoEvent and closes the activity; failure sets mSaveFailed so the back key is no longer
 * blocked.
 */
package com.bratanor.xst.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bratanor.xst.R;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.utils.ImageLoaderUtils;
import com.ypy.eventbus.EventBus;

import rx.Subscription;

/**
 * 直播结束：显示直播的封面、标题、时长、点赞和评论数，
 * 选择保存（直播回放发布到风采）或不保存（删除这次直播），然后关闭页面
 */
public class FinishLiveFragment extends YGFrameBaseFragment implements View.OnClickListener {

    /**
     * The same key writes the argument in newInstance and reads it in onCreate.
     */
    private static final String ARG_MIEN_INFO = "name_key";

    @InjectView(R.id.iv_cover)
    ImageView mIvCover;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_duration)
    TextView mTvDuration;
    @InjectView(R.id.tv_like_num)
    TextView mTvLikeNum;
    @InjectView(R.id.tv_comment_num)
    TextView mTvCommentNum;
    @InjectView(R.id.btn_save)
    Button mBtnSave;
    @InjectView(R.id.btn_not_save)
    Button mBtnNotSave;

    /**
     * Null when no argument was given; initViews then leaves the views unfilled, and saveLive only
     * closes the activity.
     */
    private MienInfoVo mMienInfo;
    /**
     * 保存/不保存的请求失败过，此时允许直接返回
     */
    private boolean mSaveFailed;

    public static FinishLiveFragment newInstance(MienInfoVo mienInfo) {
        FinishLiveFragment fragment = new FinishLiveFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MIEN_INFO, mienInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMienInfo = getArguments().getParcelable(ARG_MIEN_INFO);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_finish_live;
    }

    @Override
    protected void initViews() {
        showContent();
        mToolbar.setTitle(getString(R.string.live_finished));
        mToolbar.removeLeftBtn();
        if (mMienInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(mMienInfo.getPreviewUrl())) {
            ImageLoaderUtils.displayPic(mContext, mMienInfo.getPreviewUrl(), mIvCover);
        }
        mTvTitle.setText(mMienInfo.getTitle());
        // An empty duration is shown as "0".
        mTvDuration.setText(getString(R.string.live_duration, TextUtils.isEmpty(mMienInfo.getDuration()) ? "0" : mMienInfo.getDuration()));
        // String.valueOf makes sure the count goes in as text; a bare int passed to setText would
        // be read as a string resource id.
        mTvLikeNum.setText(String.valueOf(mMienInfo.getLikeNum()));
        mTvCommentNum.setText(String.valueOf(mMienInfo.getCommentNum()));
    }

    @Override
    public void initEvent() {
        mBtnSave.setOnClickListener(this);
        mBtnNotSave.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // 必须选择是否保存；请求失败过则可以直接返回
        if (mSaveFailed) {
            // false hands the back key to the host's normal handling.
            return false;
        }
        showYgToast(getString(R.string.live_finished_choose_save), false);
        // true consumes the key, so the page stays until a choice is made.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSave) {
            saveLive(true);
        } else if (v == mBtnNotSave) {
            // Discarding goes through a confirm dialog first, while saving starts at once.
            getYGDialog().setConfirm(getString(R.string.live_not_save_confirm), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveLive(false);
                }
            }).show();
        }
    }

    private void saveLive(final boolean save) {
        // Without info there is nothing to send, so the page just closes.
        if (mMienInfo == null) {
            getActivity().finish();
            return;
        }
        // s is final so that the cancel listener below can unsubscribe this same request.
        final Subscription s = MienHelper.saveLive(mMienInfo.getId(), save, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String msg) {
                getYGDialog().dismiss();
                // 保存的直播出现在风采列表里，不保存的从列表里去掉
                EventBus.getDefault().post(new MienInfoEvent(save ? MienInfoEvent.Type.add : MienInfoEvent.Type.delete, mMienInfo));
                getActivity().finish();
            }

            @Override
            public void onFail(YGException e) {
                // Set before the failure dialog, so back works while or after it is shown.
                mSaveFailed = true;
                getYGDialog().setFail(e.getMessage()).show();
            }
        });
        addToSubscriptionList(s);
        // Cancelling the wait dialog unsubscribes the request started above.
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                s.unsubscribe();
            }
        }).show();
    }
}
