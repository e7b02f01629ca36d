/*
 * Base fragment for the detail screen of a MienInfoVo item. onCreate reads the item, server time
 * and local time from the arguments. initViews then sets up the toolbar and the bottom bar with
 * the collect, like and comment counts, and routes clicks to onClick. Like and collect show the
 * new state at once, lock the view during the request, and either update the model and count on
 * success or revert on failure. A successful change sets a flag so that onDestroy posts one update
 * event. Subclasses supply onBack.
 */
package com.bratanor.xst.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.EventTools;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.mien.MienDetailActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.xst.ui.TopBottomAnimHelper;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.ypy.eventbus.EventBus;

/**
 * 妙音详情的base类
 */
public abstract class MienBaseFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Bundle keys read in onCreate; whoever builds the fragment's arguments must use these same
     * constants.
     */
    protected static final String ARG_MIEN_INFO = "name_key";
    protected static final String ARG_SERVICE_TIME = "name_key_2";
    protected static final String ARG_LOCAL_TIME = "name_key_3";

    protected MienInfoVo mMienInfo;
    /**
     * Set in initViews by comparing the current user ID with the item's publisher ID.
     */
    protected boolean mMyMien;//是否是自己的妙音
    /**
     * Stays 0 when no arguments are given, because the fields are only filled inside the null
     * check in onCreate.
     */
    protected long mMsLocal;
    protected String mServiceTime;
    private TopBottomAnimHelper mAnimHelper;
    /**
     * Becomes true after any successful like or collect and is never reset, so onDestroy posts at
     * most one update per fragment.
     */
    private boolean mUpdtInfo;

    /**
     * Package-private so MienBaseFragment$$ViewInjector can assign them; they are null again after
     * its reset.
     */
    ViewGroup mRootMienToolbar;
    TextView mTvTitle;
    ImageView mIvClose;
    TextView mTvFinish;
    ViewGroup mRootBottom;
    TextView mTvCollect;
    TextView mTvLike;
    TextView mTvComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mMienInfo = getArguments().getParcelable(ARG_MIEN_INFO);
            mServiceTime = getArguments().getString(ARG_SERVICE_TIME);
            mMsLocal = getArguments().getLong(ARG_LOCAL_TIME);
        }
    }

    /**
     * The layout carries its own toolbar (mRootMienToolbar), so the default toolbar is turned off.
     */
    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public boolean isSetDefaultBackground() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_mien_base;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // mAnimHelper is still null if initViews returned early on missing item data.
        if (mAnimHelper != null) {
            mAnimHelper.onDestroy();
        }
        EventTools.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The update is posted once, at the end, carrying the model with its final like and
        // collect state, rather than on each tap.
        if (mUpdtInfo) {
            MienInfoEvent event = new MienInfoEvent(MienInfoEvent.Type.update, mMienInfo);
            EventBus.getDefault().post(event);
        }

        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // With no item, the dialog's dismissal finishes the activity, and the early return skips
        // all setup that would dereference mMienInfo.
        if (mMienInfo == null) {
            getYGDialog().setFail("获取信息失败")
                    .addOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getActivity().finish();
                        }
                    })
                    .show();

            return;
        }

        mMyMien = CurrUserData.getInstance().getUserID().equals(mMienInfo.getPublisherId());

        UIHelper.adjustToolBar(mRootMienToolbar);

        mIvClose.setOnClickListener(this);
        mTvFinish.setVisibility(View.GONE);

        initBottomBar();

        mAnimHelper = new TopBottomAnimHelper(mRootMienToolbar, mRootBottom);

        EventTools.register(this);
    }

    protected void initBottomBar() {
        mTvCollect.setSelected(mMienInfo.isCollect());
        mTvCollect.setText(String.valueOf(mMienInfo.getCollectorNum()));
        mTvComment.setText(String.valueOf(mMienInfo.getCommentNum()));
        mTvLike.setSelected(mMienInfo.isLike());
        mTvLike.setText(String.valueOf(mMienInfo.getLikeNum()));

        mTvCollect.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvLike.setOnClickListener(this);
    }

    /**
     * Call only after initViews has run with a non-null item, since mAnimHelper is created there.
     */
    public void animToolbar(boolean isShow) {
        mAnimHelper.startAnim(isShow);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvClose) {
            onBack();
        } else if (v == mTvCollect) {
            collect();
        } else if (v == mTvComment) {
            // The comment count opens the detail activity, passing both times through unchanged.
            MienDetailActivity.start(this, mMienInfo, mServiceTime, mMsLocal, -1);
        } else if (v == mTvLike) {
            like();
        }
    }

    private void like() {
        // The target state is taken from the view's selection, whereas collect takes it from the
        // model flag.
        final boolean changeTo = !mTvLike.isSelected();

        mTvLike.setSelected(changeTo);
        // Disabling blocks repeat taps, so only one like request is in flight; both callbacks
        // re-enable the view.
        mTvLike.setEnabled(false);

        addToSubscriptionList(MienHelper.like(mMienInfo.getId(), changeTo, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String data) {
                mUpdtInfo = true;
                mMienInfo.setLike(changeTo);
                // Example: a count of 5 becomes 6 when liking and 4 when unliking.
                int like = changeTo ? mMienInfo.getLikeNum() + 1 : mMienInfo.getLikeNum() - 1;
                mMienInfo.setLikeNum(like);

                mTvLike.setEnabled(true);

                mTvLike.setText(String.valueOf(like));
            }

            @Override
            public void onFail(YGException e) {
                mTvLike.setEnabled(true);
                // Only the selection is reverted; the model and count are written on success only,
                // so they need no rollback.
                mTvLike.setSelected(!changeTo);
                showYgToast(getString(R.string.err_code_is, changeTo ? "点赞失败～" : "取消赞失败～", e.getType().getCode()), false);
            }
        }));
    }

    private void collect() {
        final boolean changeTo = !mMienInfo.isCollect();

        mTvCollect.setSelected(changeTo);
        mTvCollect.setEnabled(false);

        addToSubscriptionList(MienHelper.collect(mMienInfo.getId(), changeTo, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String data) {
                mUpdtInfo = true;
                mMienInfo.setCollect(changeTo);
                // Example: a count of 3 becomes 4 when collecting and 2 when uncollecting.
                int collect = changeTo ? mMienInfo.getCollectorNum() + 1 : mMienInfo.getCollectorNum() - 1;
                mMienInfo.setCollectorNum(collect);

                mTvCollect.setEnabled(true);

                mTvCollect.setText(String.valueOf(collect));
            }

            @Override
            public void onFail(YGException e) {
                mTvCollect.setEnabled(true);
                mTvCollect.setSelected(!changeTo);
                showYgToast(getString(R.string.err_code_is, changeTo ? "收藏失败～" : "取消收藏失败～", e.getType().getCode()), false);
            }
        }));
    }

    /**
     * Called when the close icon is clicked.
     */
    protected abstract void onBack();

    /**
     * Any delete event finishes the hosting activity without checking which item it refers to;
     * update events are ignored.
     */
    public void onEventMainThread(MienInfoEvent event) {
        if (event.getType() == MienInfoEvent.Type.delete) {
            getActivity().finish();
        }
    }

    @Override
    public void initEvent() {
    }
}
