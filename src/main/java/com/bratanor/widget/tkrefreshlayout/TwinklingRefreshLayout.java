/*
 * Moves the content view, header and footer together by one offset: positive values pull the
 * header down from above, and negative ones lift the footer from below. onInterceptTouchEvent or
 * onTouchEvent call startPull once a move passes the touch slop. Later moves set the offset to
 * half the finger distance, clamped to the header or footer maximum. On release, onRelease starts
 * a refresh or load if the offset reaches the indicator height, or animates back to zero.
 * startRefresh, startLoadMore and the finish methods set mRefreshing and mLoadingMore, which block
 * new pulls and choose the indicator texts.
 */
package com.bratanor.widget.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratanor.widget.tkrefreshlayout.utils.DensityUtil;

/**
 * 下拉刷新、上拉加载的容器。内容视图（target）在顶端继续下拉时露出头部，超过头部高度松手即刷新；
 * 在底端继续上拉时露出底部，超过底部高度松手即加载更多。刷新 / 加载期间头部 / 底部停在原位
 * （setEnableKeepIView(false) 时立即收起），调用 finishRefreshing / finishLoadmore 后收回。
 * 刷新或加载都关闭时，若 enableOverScroll 为 true，仍可拉动并回弹。
 */
public class TwinklingRefreshLayout extends FrameLayout {

    // 拉动距离与手指移动距离之比
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    /**
     * Direction of the latest qualifying move, read back only through CoContext.isStatePBU; it
     * does not change how the offset is handled.
     */
    private static final int STATE_PTD = 0; // 从上往下拉
    private static final int STATE_PBU = 1; // 从下往上拉

    protected View mChildView;
    protected FrameLayout mHeadLayout;
    protected FrameLayout mBottomLayout;
    private ProgressBar mHeadProgress;
    private TextView mHeadText;
    private ProgressBar mBottomProgress;
    private TextView mBottomText;

    /**
     * Set once in the constructor: each indicator height is the release threshold, and each max
     * height is both the pull clamp and the size of the header or footer container.
     */
    private int mHeadHeight;
    private int mMaxHeadHeight;
    private int mBottomHeight;
    private int mMaxBottomHeight;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableOverScroll = true;
    private boolean mEnableKeepIView = true;
    private boolean mAutoLoadMore = false;

    /**
     * Both flags block new pulls, and startRefresh and startLoadMore each refuse to start while
     * either flag is set.
     */
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private int mState = STATE_PBU;

    // >0 下拉距离，<0 上拉距离
    private float mOffset;
    /**
     * The offset animation in progress; animateOffsetTo cancels it before starting another, so two
     * animations never write mOffset at once.
     */
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownY;
    private float mDownX;
    private boolean mPulling;
    /**
     * Offset when the pull began, so a pull that catches a half-retracted header carries on from
     * there instead of jumping to zero.
     */
    private float mPullStartOffset;

    private OnRefreshListener mRefreshListener;
    private final CoContext mCoContext = new CoContext();

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At density 2 these are 120 px header threshold, 300 px header max, 100 px footer
        // threshold and 240 px footer max.
        mHeadHeight = DensityUtil.dp2px(context, 60);
        mMaxHeadHeight = DensityUtil.dp2px(context, 150);
        mBottomHeight = DensityUtil.dp2px(context, 50);
        mMaxBottomHeight = DensityUtil.dp2px(context, 120);
        initHeadAndBottom(context);
    }

    private void initHeadAndBottom(Context context) {
        // 头部：固定高度 mMaxHeadHeight，靠 translationY 露出下面一截，提示放在底部
        mHeadLayout = new FrameLayout(context);
        LinearLayout head = newIndicator(context);
        mHeadProgress = (ProgressBar) head.getChildAt(0);
        mHeadText = (TextView) head.getChildAt(1);
        // The indicator sits at the bottom of the taller header container, so it is the first part
        // revealed as the header slides down.
        mHeadLayout.addView(head, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeadHeight, Gravity.BOTTOM));
        addView(mHeadLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeadHeight, Gravity.TOP));

        // 底部：固定高度 mMaxBottomHeight，提示放在顶部
        mBottomLayout = new FrameLayout(context);
        LinearLayout bottom = newIndicator(context);
        mBottomProgress = (ProgressBar) bottom.getChildAt(0);
        mBottomText = (TextView) bottom.getChildAt(1);
        mBottomLayout.addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBottomHeight, Gravity.TOP));
        addView(mBottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMaxBottomHeight, Gravity.BOTTOM));

        updateHeadText();
        updateBottomText();
        // Offset 0 parks the header fully above the view and the footer fully below it.
        applyOffset();
    }

    private LinearLayout newIndicator(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        int size = DensityUtil.dp2px(context, 20);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView tv = new TextView(context);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dp2px(context, 8);
        layout.addView(tv, lp);
        return layout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局文件里写在本控件中的第一个子视图作为内容
        if (mChildView == null) {
            // Header and footer were added in the constructor and are skipped; the first other
            // child becomes the content.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeadLayout && child != mBottomLayout) {
                    setTargetView(child);
                    break;
                }
            }
        }
    }

    /**
     * 设置内容视图（需已是本控件的子视图），头部和底部放在它上面
     */
    protected void setTargetView(View view) {
        mChildView = view;
        // Bringing both to the front keeps them drawn over the content while it slides.
        mHeadLayout.bringToFront();
        mBottomLayout.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public CoContext getCoContext() {
        return mCoContext;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        // The footer text switches to or from the no-more message at once.
        updateBottomText();
    }

    /**
     * 刷新 / 加载关闭时是否仍允许拉动回弹
     */
    public void setEnableOverScroll(boolean enable) {
        mEnableOverScroll = enable;
    }

    /**
     * 刷新 / 加载期间是否让头部 / 底部停留显示
     */
    public void setEnableKeepIView(boolean keep) {
        mEnableKeepIView = keep;
    }

    /**
     * 内容滚到底时自动加载更多
     */
    public void setAutoLoadMore(boolean auto) {
        mAutoLoadMore = auto;
    }

    public void setBottomViewVisibility(boolean visible) {
        mBottomLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 代码触发刷新：露出头部并回调 onPullDownToRefresh
     */
    public void startRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoadingMore) {
            return;
        }
        mState = STATE_PTD;
        mRefreshing = true;
        updateHeadText();
        animateOffsetTo(mEnableKeepIView ? mHeadHeight : 0);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * 代码触发加载更多：回调 onPullUpToRefresh，底部提示显示在内容下沿
     */
    public void startLoadMore() {
        if (!mEnableLoadmore || mLoadingMore || mRefreshing) {
            return;
        }
        mState = STATE_PBU;
        mLoadingMore = true;
        updateBottomText();
        // The footer only moves when it is already out or being pulled, so a load started from
        // onReachBottom leaves the layout still.
        if (mPulling || mOffset < 0) {
            animateOffsetTo(mEnableKeepIView ? -mBottomHeight : 0);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * 结束刷新，收起头部
     */
    public void finishRefreshing() {
        mRefreshing = false;
        updateHeadText();
        // Only a positive offset belongs to the header; a negative one is left for finishLoadmore.
        if (mOffset > 0) {
            animateOffsetTo(0);
        }
    }

    /**
     * 结束加载更多，收起底部
     */
    public void finishLoadmore() {
        mLoadingMore = false;
        updateBottomText();
        // Re-shows the footer if setBottomViewVisibility(false) hid it.
        setBottomViewVisibility(true);
        if (mOffset < 0) {
            animateOffsetTo(0);
        }
    }

    /**
     * 放弃本次刷新（例如界面销毁），收起头部
     */
    public void onRefreshCanceled() {
        finishRefreshing();
    }

    /**
     * 放弃本次加载，收起底部
     */
    public void onLoadmoreCanceled() {
        finishLoadmore();
    }

    /**
     * 子类在内容滚到底部时调用，开启自动加载时开始加载更多
     */
    protected void onReachBottom() {
        if (mAutoLoadMore && mEnableLoadmore && !mLoadingMore && !mRefreshing) {
            startLoadMore();
        }
    }

    private boolean canChildScrollUp() {
        return mChildView != null && mChildView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return mChildView != null && mChildView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without content or when disabled, every touch goes to the children.
        if (mChildView == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                // 动画中按下，接住当前位置继续拉
                if (mAnimator != null && mAnimator.isRunning() && !mRefreshing && !mLoadingMore) {
                    mAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                // Moves inside the slop or more horizontal than vertical stay with the child; e.g.
                // dy 30 and dx 40 is not intercepted.
                if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
                    break;
                }
                mState = dy > 0 ? STATE_PTD : STATE_PBU;
                // During a refresh or load the direction is still recorded, but no new pull
                // begins.
                if (mRefreshing || mLoadingMore) {
                    break;
                }
                // A downward pull starts only when the content is at its top; with refresh off it
                // still starts if overscroll is on, giving a plain bounce.
                if (dy > 0 && !canChildScrollUp() && (mEnableRefresh || mEnableOverScroll)) {
                    startPull(ev.getY());
                    // Returning true takes the gesture from the child, and later events reach
                    // onTouchEvent with mPulling set.
                    return true;
                }
                if (dy < 0 && !canChildScrollDown() && (mEnableLoadmore || mEnableOverScroll)) {
                    startPull(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up without a pull still settles a leftover offset, e.g. one whose animation
                // the down cancelled.
                settleOffset();
                break;
        }
        return false;
    }

    private void settleOffset() {
        // Skipped while a pull is active, while a refresh or load holds the offset, or while an
        // animation is already moving it.
        if (!mPulling && !mRefreshing && !mLoadingMore && mOffset != 0
                && (mAnimator == null || !mAnimator.isRunning())) {
            animateOffsetTo(0);
        }
    }

    private void startPull(float y) {
        mPulling = true;
        // Rebasing mDownY at the start point keeps the slop distance from turning into a jump in
        // the offset.
        mDownY = y;
        mPullStartOffset = mOffset;
        // Stops ancestors such as a scrolling parent from taking the rest of the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            // 内容不处理的触摸落到这里：按下时接手，以便之后判断拉动
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = event.getX();
                mDownY = event.getY();
                // Claiming the down is needed to receive the moves that follow.
                return true;
            }
            // Unlike onInterceptTouchEvent, this path checks neither the content's scroll position
            // nor horizontal movement.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && !mLoadingMore) {
                float dy = event.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    mState = dy > 0 ? STATE_PTD : STATE_PBU;
                    startPull(event.getY());
                }
            }
            if (!mPulling) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    settleOffset();
                }
                return true;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // E.g. starting at 0, a 200 px finger move down gives offset 100; a 700 px move
                // gives 350, clamped to a 300 px header max.
                float offset = mPullStartOffset + (event.getY() - mDownY) * DRAG_RATE;
                if (offset > 0) {
                    // With both the matching feature and overscroll off, the offset is pinned to 0
                    // and that edge does not move.
                    if (!mEnableRefresh && !mEnableOverScroll) {
                        offset = 0;
                    }
                    offset = Math.min(offset, mMaxHeadHeight);
                } else {
                    if (!mEnableLoadmore && !mEnableOverScroll) {
                        offset = 0;
                    }
                    offset = Math.max(offset, -mMaxBottomHeight);
                }
                mOffset = offset;
                applyOffset();
                // Texts update on every move, so the hint flips to the release message as soon as
                // the threshold is passed.
                updateHeadText();
                updateBottomText();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                onRelease();
                return true;
        }
        return true;
    }

    private void onRelease() {
        if (mOffset > 0) {
            // E.g. with a 120 px threshold, releasing at 130 starts a refresh, while releasing at
            // 100 springs back to 0.
            if (mEnableRefresh && mOffset >= mHeadHeight) {
                startRefresh();
            } else {
                animateOffsetTo(0);
            }
        } else if (mOffset < 0) {
            if (mEnableLoadmore && -mOffset >= mBottomHeight) {
                startLoadMore();
            } else {
                animateOffsetTo(0);
            }
        }
    }

    private void animateOffsetTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the current mOffset lets an animation take over mid-pull or mid-animation
        // without a jump.
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        mAnimator.start();
    }

    private void applyOffset() {
        if (mChildView != null) {
            mChildView.setTranslationY(mOffset);
        }
        // The header rests at −max and only follows positive offsets; e.g. max 300 and offset 100
        // put it at −200, showing its bottom 100 px. The footer mirrors this for negative offsets.
        mHeadLayout.setTranslationY(-mMaxHeadHeight + Math.max(0, mOffset));
        mBottomLayout.setTranslationY(mMaxBottomHeight + Math.min(0, mOffset));
    }

    private void updateHeadText() {
        if (mRefreshing) {
            mHeadProgress.setVisibility(VISIBLE);
            mHeadText.setText("正在刷新...");
        } else {
            mHeadProgress.setVisibility(GONE);
            // The release hint shows only past the threshold with refresh on, so a plain
            // overscroll keeps the pull hint.
            mHeadText.setText(mOffset >= mHeadHeight && mEnableRefresh ? "释放立即刷新" : "下拉刷新");
        }
    }

    private void updateBottomText() {
        if (mLoadingMore) {
            mBottomProgress.setVisibility(VISIBLE);
            mBottomText.setText("正在加载...");
        } else {
            mBottomProgress.setVisibility(GONE);
            if (!mEnableLoadmore) {
                mBottomText.setText("没有更多了");
            } else {
                // −mOffset is the footer's visible height; e.g. −110 with a 100 px threshold shows
                // the release hint.
                mBottomText.setText(-mOffset >= mBottomHeight ? "释放加载更多" : "上拉加载更多");
            }
        }
    }

    /**
     * 刷新状态的对外接口，供需要配合刷新动画的调用方使用
     */
    public class CoContext {

        /**
         * Sets only the flag and the text; the offset is not moved.
         */
        public void setRefreshing(boolean refreshing) {
            mRefreshing = refreshing;
            updateHeadText();
        }

        /**
         * 刷新结束：以动画收起头部（动画开始前头部的可见高度仍可从 getHeader 读取）
         */
        public void finishRefreshAfterAnim() {
            // Same steps as finishRefreshing.
            mRefreshing = false;
            updateHeadText();
            if (mOffset > 0) {
                animateOffsetTo(0);
            }
        }

        public View getTargetView() {
            return mChildView;
        }

        /**
         * 头部视图，可见高度 = 高度 + translationY
         */
        public View getHeader() {
            return mHeadLayout;
        }

        /**
         * 是否正在加载更多（尚未 finishLoadmore）
         */
        public boolean isPrepareFinishLoadMore() {
            return mLoadingMore;
        }

        /**
         * 最近一次手势是否为从下往上拉（上滑）
         */
        public boolean isStatePBU() {
            return mState == STATE_PBU;
        }
    }
}
