/*
 * Adds a zero-height header as the first list item and grows it while the user drags down at the
 * top of the list. The state is READY while the header is taller than 50dp and NORMAL otherwise.
 * Releasing in READY switches to REFRESHING, holds the header at 50dp and calls the listener's
 * onRefresh. stopRefresh returns to NORMAL and animates the header back to zero. Header height
 * lives in its LayoutParams, set directly during drags and through one shared ValueAnimator after
 * release.
 */
package com.bratanor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天消息列表：列表顶端下拉露出头部，超过头部高度松手即进入刷新（加载更早的消息）并回调监听，
 * 加载完后调用 stopRefresh 收起头部。聊天列表不需要上拉加载，disablePullLoad 关闭之。
 */
public class XChatListView extends ListView {

    /**
     * Drag damping: the header grows by finger travel / 1.8. Example: a 90px pull adds 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * Set only through setPullRefreshEnable; until then pulling has no effect.
     */
    private IXListViewRefreshListener mRefreshListener;
    private boolean mEnablePullRefresh;
    private boolean mEnablePullLoad = true;
    private int mState = STATE_NORMAL;

    private LinearLayout mHeaderContainer;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    /**
     * 50dp in pixels; it is both the READY threshold and the height held while refreshing.
     */
    private int mHeaderContentHeight;

    /**
     * Shown in the NORMAL hint and kept across refreshes until a non-empty time replaces it.
     */
    private String mRefreshTime;
    /**
     * -1 means no previous Y is recorded; it is reset when a gesture ends.
     */
    private float mLastY = -1;
    private ValueAnimator mAnimator;

    public XChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    private void initHeader(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderContentHeight = (int) (50 * density + 0.5f);

        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContainer.setGravity(Gravity.CENTER);

        int progressSize = (int) (20 * density + 0.5f);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(GONE);
        mHeaderContainer.addView(mHeaderProgress, new LinearLayout.LayoutParams(progressSize, progressSize));

        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(Color.parseColor("#999999"));
        mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLp.leftMargin = (int) (8 * density + 0.5f);
        mHeaderContainer.addView(mHeaderHint, hintLp);

        // 头部初始高度为 0，下拉时增高
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header with no data, so it is always list position 0.
        addHeaderView(mHeaderContainer, null, false);
        updateHeaderState(STATE_NORMAL);
    }

    /**
     * 打开下拉刷新并设置回调
     */
    public void setPullRefreshEnable(IXListViewRefreshListener listener) {
        mRefreshListener = listener;
        mEnablePullRefresh = true;
    }

    /**
     * 关闭上拉加载
     */
    public void disablePullLoad() {
        mEnablePullLoad = false;
    }

    /**
     * 结束刷新并收起头部
     *
     * @param time 显示在头部的刷新时间，可为 null
     */
    public void stopRefresh(String time) {
        // The block runs later from the message queue, after mRefreshTime below is updated, so the
        // restored hint shows the new time.
        post(new Runnable() {
            @Override
            public void run() {
                // Does nothing unless a refresh is in progress, so repeated stops are harmless.
                if (mState == STATE_REFRESHING) {
                    updateHeaderState(STATE_NORMAL);
                    animateHeaderHeight(0);
                }
            }
        });
        if (!TextUtils.isEmpty(time)) {
            mRefreshTime = time;
        }
    }

    private int getHeaderHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Negative heights are clamped to zero, so pushing up shrinks the header and stops at
        // zero.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private void updateHeaderState(int state) {
        mState = state;
        switch (state) {
            case STATE_READY:
                mHeaderProgress.setVisibility(GONE);
                mHeaderHint.setText("松开加载更多消息");
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(VISIBLE);
                mHeaderHint.setText("正在加载...");
                break;
            default:
                mHeaderProgress.setVisibility(GONE);
                mHeaderHint.setText(mRefreshTime == null ? "下拉加载更多消息" : "下拉加载更多消息\n上次加载：" + mRefreshTime);
                break;
        }
    }

    private void animateHeaderHeight(int target) {
        // The previous animation is cancelled so only one animator writes the header height.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getHeaderHeight(), target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((int) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no recorded Y, the first event seeds it so its delta is zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only when pull is enabled, no refresh is running, the header item is first
                // visible, and the header is already showing or the finger moves down. Example:
                // header 30px, finger moves up 18px, so the new height is 30 - 10 = 20.
                if (mEnablePullRefresh && mState != STATE_REFRESHING && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    // Re-evaluated on every move, so dragging back below 50dp before release
                    // cancels the refresh.
                    updateHeaderState(getHeaderHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
                    // Keeps the list pinned at the top while the header changes; returning true
                    // keeps this move away from ListView scrolling.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Every action other than down and move, including up and cancel, ends the drag
                // here.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0 && mState != STATE_REFRESHING) {
                    // Releasing in READY starts the refresh at 50dp and notifies the listener; any
                    // other release collapses the header.
                    if (mEnablePullRefresh && mState == STATE_READY) {
                        updateHeaderState(STATE_REFRESHING);
                        animateHeaderHeight(mHeaderContentHeight);
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh();
                        }
                    } else {
                        animateHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event except a consumed pull move still reaches ListView's own handling.
        return super.onTouchEvent(ev);
    }
}
