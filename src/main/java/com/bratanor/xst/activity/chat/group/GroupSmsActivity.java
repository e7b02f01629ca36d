/*
 * Shows a group's SMS records as a list with the newest at the bottom, plus a composer for sending
 * a new one. initViews reads the GroupInfo extra, sets up pull-down paging, the adapter, a text
 * watcher and a layout listener, then loads page 1. Each pull-down increments mPageIndex, and
 * loadData prepends that older page; a successful submit resets to page 1 and reloads. The text
 * watcher is attached only between onResume and onPause. The load callbacks share mPageIndex and
 * mDataList with the code that triggers them.
 */
package com.bratanor.xst.activity.chat.group;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.GroupSmsAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GroupSmsHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupSmsVo;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群短信
 *
 */
public class GroupSmsActivity extends YGFrameBaseActivity implements View.OnClickListener {

    /**
     * start and initViews must use this same key; initViews reads the value back with
     * getSerializableExtra.
     */
    private static final String EXTRA_GROUP = "name_key";

    PullToRefreshRecyclerView mRefreshRv;

    EditText mEtContent;

    Button mBtnSend;

    TextView mTvContentCount;

    private GroupInfo mGroupInfo;

    private RecyclerView mRv;

    private LinearLayoutManager mLm;

    /**
     * Kept oldest first, because loadData inserts each older page at index 0.
     */
    private List<GroupSmsVo> mDataList;

    private GroupSmsAdapter mAdapter;

    private TextWatcher mTextWatcher;

    private View.OnLayoutChangeListener mLayoutChangeListener;

    /**
     * The 1-based page number of the oldest page requested so far. It is incremented before a
     * pull-down load and rolled back when that load fails.
     */
    private int mPageIndex = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Pairing the add with the removal in onPause keeps the watcher from being registered
        // twice across pause and resume cycles.
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onPause() {
        mEtContent.removeTextChangedListener(mTextWatcher);
        super.onPause();
    }

    /**
     * Accepts only an Activity or a support Fragment; for any other type it returns without
     * launching anything.
     */
    public static <T> void start(T context, GroupInfo groupInfo, int requestCode) {
        Context mContext = null;
        if (context instanceof Activity) {
            mContext = ((Activity) context).getApplicationContext();
        } else if (context instanceof Fragment) {
            mContext = ((Fragment) context).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(mContext, GroupSmsActivity.class);
        intent.putExtra(EXTRA_GROUP, groupInfo);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_group_sms;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.group_sms));
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP);
        // Setup stops here, and onClick's retry checks mGroupInfo, so loadData is never called
        // without a group.
        if (mGroupInfo == null) {
            showError("无法获取群信息");
            return;
        }
        // Pull-up loading is disabled. Only pulling down at the top, which fetches older records,
        // loads anything.
        mRefreshRv.setPullLoadEnabled(false);
        mRefreshRv.setEnableKeepIView(false);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {
                // The page advances before the request; onFail undoes this if the load fails.
                mPageIndex++;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {

            }
        });
        mRv = mRefreshRv.getRefreshableView();
        mLm = new LinearLayoutManager(this);
        mRv.setLayoutManager(mLm);
        mDataList = new ArrayList<>();
        mAdapter = new GroupSmsAdapter(mDataList);
        mRv.setAdapter(mAdapter);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The keyboard is hidden as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardHelper.hideImm(mEtContent);
                }
            }
        });
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString();
                // The counter shows the length over 70, and send is enabled only when the length
                // is non-zero. For example, "hi" shows "2/70", while text that StringUtil.isEmpty
                // accepts shows "0/70" and disables send.
                int length = StringUtil.isEmpty(ss) ? 0 : s.length();
                mTvContentCount.setText(length + "/70");
                mBtnSend.setEnabled(length == 0 ? false : true);
            }
        };
        mBtnSend.setOnClickListener(this);
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int newLeft, int newTop, int newRight,
                    int newBottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                L.w(TAG, newBottom + "," + oldBottom);
                // When the list's bottom edge moves up by more than 200 pixels, for example from
                // 1800 to 1000, the list scrolls as far down as it can so the newest record stays
                // visible.
                if (oldBottom - newBottom > 200) {
                    mRv.smoothScrollBy(0, Integer.MAX_VALUE);
                }
            }
        };
        mRv.addOnLayoutChangeListener(mLayoutChangeListener);
        showLoading();
        loadData();
    }

    @Override
    public void initEvent() {
        // The error view's retry button reaches onClick, which recognises it by the id btn_yg_err.
        setErrorOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSend) {
            submit();
        } else if (v.getId() == R.id.btn_yg_err && mGroupInfo != null) {
            loadData();
        }
    }

    private void loadData() {
        // The page number is captured now so the callback acts on the page it requested, even if
        // mPageIndex changes before it returns.
        final int pageIndex = mPageIndex;
        addToSubscriptionList(
                GroupSmsHelper.getRecordList(mGroupInfo.getId(), pageIndex,
                        new BaseHttpHelper.DataListCallback<GroupSmsVo>() {
                            @Override
                            public void onSuccessMain(final List<GroupSmsVo> list) {
                                showContent();
                                // Page 1 replaces the whole list instead of adding to it.
                                if (pageIndex == 1) {
                                    mDataList.clear();
                                }
                                if (!ListUtils.isEmpty(list)) {
                                    // Each page is reversed and inserted at the front. For
                                    // example, page 1 [c,b,a] becomes [a,b,c], then page 2 [f,e,d]
                                    // is prepended, giving [d,e,f,a,b,c].
                                    Collections.reverse(list);
                                    mDataList.addAll(0, list);
                                }
                                mAdapter.notifyDataListChanged();
                                // For an older page with items, the refresh header is collapsed by
                                // hand while the list scrolls. This keeps the item that was first
                                // before the load, now at position list.size(), in view instead of
                                // jumping to the top.
                                if (pageIndex > 1 && !ListUtils.isEmpty(list)) {
                                    final TwinklingRefreshLayout.CoContext coContext = mRefreshRv.getCoContext();
                                    coContext.setRefreshing(false);
                                    coContext.finishRefreshAfterAnim();
                                    if (coContext.getTargetView() != null) {
                                        // The visible header height is its layout height plus its
                                        // translation; for example, 150 and -50 give 100.
                                        final int visibleHeadHeight = (int) (coContext.getHeader().getLayoutParams().height + coContext.getHeader().getTranslationY());
                                        ValueAnimator valueAnimator = ValueAnimator.ofInt(visibleHeadHeight, 0);
                                        valueAnimator.setInterpolator(new DecelerateInterpolator());
                                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                                int dy = (int) valueAnimator.getAnimatedValue();
                                                int offset = visibleHeadHeight - dy;
                                                // The offset grows from 0 to the visible header
                                                // height as the animated value falls to 0.
                                                mLm.scrollToPositionWithOffset(list.size(), offset);
                                            }
                                        });
                                        valueAnimator
                                                .setDuration((int) (Math.abs(visibleHeadHeight) * 1.0f));
                                        valueAnimator.start();
                                    }
                                }
                                // The pull-down refresh state is ended for every successful load.
                                mRefreshRv.onPullDownRefreshComplete();
                                if (pageIndex == 1) {
                                    // After page 1, the list jumps to the last and newest record.
                                    mRv.scrollToPosition(mDataList.size() - 1);
                                }
                                // Pull-down stays enabled only if this page returned at least 30
                                // items. An empty page or one of, say, 12 items means there are no
                                // older pages left.
                                mRefreshRv.setPullRefreshEnabled(
                                        ListUtils.isEmpty(list) || list.size() < Integer.parseInt(
                                                "30") ? false : true);
                            }

                            @Override
                            public void onFail(YGException e) {
                                showContent();
                                // The page is reverted only if no later load has changed
                                // mPageIndex. For example, if loading page 3 fails, mPageIndex
                                // returns to 2 and the next pull requests page 3 again.
                                if (pageIndex > 1 && mPageIndex == pageIndex) {
                                    mPageIndex = pageIndex - 1;
                                }
                                mRefreshRv.onPullDownRefreshComplete();
                                showYgToast(e.getMessage(), false);
                            }
                        }));
    }

    private void submit() {
        // The wait dialog stays up until one of the callbacks dismisses it.
        getYGDialog().setWait(null).show();
        addToSubscriptionList(
                GroupSmsHelper.submit(mGroupInfo.getId(), mEtContent.getText().toString(),
                        new BaseHttpHelper.OperateCallback() {
                            @Override
                            public void onSuccessMain(String s) {
                                getYGDialog().dismiss();
                                showYgToast("发送成功", true);
                                // While the watcher is attached, clearing the text also resets the
                                // counter to 0/70 and disables send.
                                mEtContent.setText(null);
                                KeyboardHelper.hideImm(mEtContent);
                                // Resetting to page 1 makes loadData replace the list and scroll
                                // to the newest record, which includes the one just sent.
                                mPageIndex = 1;
                                mAdapter.notifyWaiting();
                                loadData();
                            }

                            @Override
                            public void onFail(YGException e) {
                                // On failure the typed text is left in place so it can be sent
                                // again.
                                getYGDialog().dismiss();
                                showYgToast("发送失败", false);
                            }
                        }));
    }

}
