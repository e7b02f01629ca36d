/*
 * Slides a list view horizontally between three resting places: fully off the right edge
 * (invisible), a strip of mCollapseWidth pixels showing at the right edge (collapse), and the left
 * position the RelativeLayout gave it (expand). Finger drags go through ViewDragHelper: a drag
 * from the right edge, or a touch on the list itself, captures the list, and releasing it settles
 * it either off screen or expanded. State changes made in code animate with a Scroller, and
 * computeScroll advances it. The same SafeHandler, with this layout as its callback, runs 3-second
 * timers: the first collapse after the first layout, expanded to collapsed when idle, and
 * collapsed to invisible when idle. Listeners receive drag states, the visible fraction and edge
 * touches.
 */
package com.bratanor.ygbase.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bratanor.widget.tkrefreshlayout.utils.DensityUtil;
import com.bratanor.xst.R;
import com.bratanor.ygbase.utils.SafeHandler;

import java.util.ArrayList;
import java.util.List;

public class SwitchClsLayout extends RelativeLayout implements Handler.Callback {
    /**
     * Message codes handled in handleMessage; each is posted with a 3000 ms delay, and setState
     * clears pending ones before starting a new animation.
     */
    private static final int WHAT_RV_INVISIBLE = 2;
    private static final int WHAT_RV_COLLAPSE = 3;
    private static final int WHAT_RV_FIRST_COLLAPSE = 4;

    /**
     * Values 0 to 2 equal ViewDragHelper's own drag-state values, so states forwarded from the
     * helper and these constants share one int space; values 3 to 5 are the list positions kept in
     * mState.
     */
    public final static int STATE_IDLE = 0;
    public final static int STATE_DRAGGING = 1;
    public final static int STATE_SETTLING = 2;
    public final static int STATE_RV_INVISIBLE = 3;
    public final static int STATE_RV_COLLAPSE = 4;
    public final static int STATE_RV_EXPAND = 5;

    private ViewDragHelper mHelper;
    private RecyclerView mRv;
    /**
     * Position of the list from the last layout pass; it is the expanded target and the left clamp
     * for drags.
     */
    private int mRvLeft;
    private int mRvTop;
    private boolean mEnable = true;
    private List<OnSwipeListener> mListeners;
    private boolean mInLayout;
    /**
     * Starting as invisible makes the first onLayout push the list off screen.
     */
    private int mState = STATE_RV_INVISIBLE;
    private boolean mFirstCollapse = true;

    private SafeHandler mHandler;

    /**
     * Result of the last intercept check; onTouchEvent uses it to decide whether to consume the
     * event.
     */
    private boolean mInterceptToucheEvent;
    private float mScrollPercent;
    private int mCurrentSwipeOrientation;

    private Scroller mScroller;

    /**
     * Pixel width of the strip left visible in the collapse state, from 47dp.
     */
    private int mCollapseWidth;

    private int mEdgeFlag;

    public SwitchClsLayout(Context context) {
        this(context, null);
    }

    public SwitchClsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchClsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHelper = ViewDragHelper.create(this, new ViewDragCallback());
        // Only the right edge is tracked, so edge drags that open the list start at the right
        // side.
        setEdgeOrientation(ViewDragHelper.EDGE_RIGHT);
        mHandler = new SafeHandler(this);
        mCollapseWidth = DensityUtil.dp2px(getContext(), 47);
        mScroller = new Scroller(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a RecyclerView with this id, because mRv is used
        // without null checks everywhere else.
        mRv = (RecyclerView) findViewById(R.id.rv_switch_cls);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
    }

    public void setAdapter(SwitchClsAdapter adapter) {
        mRv.setAdapter(adapter);
    }

    public int getState() {
        return mState;
    }

    public void expand() {
        // Cancels the pending first auto-collapse so the initial timer cannot pull back a list
        // that was just opened.
        mHandler.removeMessages(WHAT_RV_FIRST_COLLAPSE);
        setState(STATE_RV_EXPAND);
    }

    public void performClick(int pos) {
        if (mRv.getAdapter() != null) {
            // pos is an index among the child views currently attached, not an adapter position;
            // nothing happens if there is no adapter or no such child.
            View itemView = mRv.getChildAt(pos);
            if (itemView != null) {
                View v = itemView.findViewById(R.id.root_switch_cls);
                if (v != null)  v.performClick();
            }
        }
    }

    public void updateSelectedPos(int pos) {
        if (mRv.getAdapter() != null) {
            SwitchClsAdapter adapter = (SwitchClsAdapter) mRv.getAdapter();
            adapter.setSelectedPos(pos);
            adapter.notifyDataListChanged();
        }
    }

    public ViewDragHelper getViewDragHelper() {
        return mHelper;
    }

    public void setEdgeOrientation(int orientation) {
        mEdgeFlag = orientation;
        mHelper.setEdgeTrackingEnabled(orientation);
    }

    public void addSwipeListener(OnSwipeListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    public void removeSwipeListener(OnSwipeListener listener) {
        if (mListeners == null) {
            return;
        }
        mListeners.remove(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mInLayout = true;
        super.onLayout(changed, l, t, r, b);
        mInLayout = false;
        // super.onLayout puts the list back at its laid-out position, which drops any earlier
        // offset, so the branches below move it again to match mState.
        mRvLeft = mRv.getLeft();
        mRvTop = mRv.getTop();

        int offset;
        if (mState == STATE_RV_INVISIBLE && !isInvisibleLoc()) {
            // rv 宽度会变更，要重新回成不可见。
            offset = getMeasuredWidth() - mRv.getLeft() - 1;
            ViewCompat.offsetLeftAndRight(mRv, offset);
            invalidate();
            if (mFirstCollapse) {
                mFirstCollapse = false;
                // Posted once, the first time the list is parked hidden; three seconds later the
                // collapse strip slides in.
                mHandler.sendEmptyMessageDelayed(WHAT_RV_FIRST_COLLAPSE, 3000);
            }
        } else if (mState == STATE_RV_COLLAPSE && !isCollapseLoc()) {
            // Example: width 1080, collapse width 141 px (47dp at density 3) and left 780 give
            // offset 159, so left becomes 939 = 1080 - 141.
            offset = getMeasuredWidth() - mCollapseWidth - mRv.getLeft();
            ViewCompat.offsetLeftAndRight(mRv, offset);
            invalidate();
        }
    }

    private boolean isInvisibleLoc() {
        // True when a running scroll is heading to the right edge, or when no scroll is running
        // and the list already sits there; either way layout leaves the list alone.
        return (!mScroller.isFinished() && mScroller.getFinalX() == getMeasuredWidth()) || (mScroller.isFinished() && mRv.getX() == getMeasuredWidth());
    }

    private boolean isCollapseLoc() {
        return (!mScroller.isFinished() && mScroller.getFinalX() == getMeasuredWidth() - mCollapseWidth) || (mScroller.isFinished() && mRv.getX() == getMeasuredWidth() - mCollapseWidth);
    }

    @Override
    public void requestLayout() {
        // Layout requests raised while this view's own onLayout is running are dropped, so they do
        // not schedule another layout pass.
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // A settle from ViewDragHelper has priority. The Scroller advances only when the helper is
        // done, and idleCountdown runs once both are finished.
        if (mHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (mScroller.computeScrollOffset()) {
                computeAlpha(mScroller.getCurrX());
                // The list is shifted by the gap between the scroller's x and its current left, so
                // its left ends up at the scroller's x.
                ViewCompat.offsetLeftAndRight(mRv, mScroller.getCurrX() - mRv.getLeft());
                invalidate();
            } else {
                idleCountdown();
            }
        }
    }

    // Fades the list between 0.5 and 1 while its visible width is below the collapse width.
    private void computeAlpha(int left) {
        float alpha = 1f;
        // Example with collapse width 141: a visible width of 70 gives 70 * 0.5 / 141 + 0.5 ≈
        // 0.75; 0 gives 0.5; 141 or more keeps 1.
        int offset = getMeasuredWidth() - left;
        if (offset < mCollapseWidth) {
            alpha = (float) offset * 0.5f / (float) mCollapseWidth + 0.5f;
        }
        mRv.setAlpha(alpha);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending timers so no state change arrives after the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    protected void setState(int state) {
        // Any running scroll and pending collapse or invisible timer are cancelled first. A state
        // not in the switch animates with dx 0 and duration 0.
        mScroller.forceFinished(true);
        mHandler.removeMessages(WHAT_RV_INVISIBLE);
        mHandler.removeMessages(WHAT_RV_COLLAPSE);
        int dx = 0;
        int duration = 0;
        switch (state) {
            case STATE_RV_EXPAND:
                dx = (int) (mRvLeft - mRv.getX());
                duration = 300;
                break;
            case STATE_RV_COLLAPSE:
                dx = (int) (getMeasuredWidth() - mCollapseWidth - mRv.getX());
                // Sliding in from invisible takes 800 ms; retracting from expanded takes 300 ms.
                duration = mState != STATE_RV_EXPAND ? 800 : 300;
                break;
            case STATE_RV_INVISIBLE:
                dx = (int) (getMeasuredWidth() - mRv.getX());
                duration = 800;
                break;
        }
        mState = state;
        // Only x is read back in computeScroll; the y argument has no effect on the list.
        mScroller.startScroll((int) mRv.getX(), mRvTop, dx, 0, duration);
        invalidate();
    }

    private void idleCountdown() {
        // An expanded list that is at least partly on screen collapses after 3 s; a collapsed one
        // hides after 3 s; an invisible one stays put.
        if (mState == STATE_RV_EXPAND && mRv.getX() < getMeasuredWidth()) {
            mHandler.sendEmptyMessageDelayed(WHAT_RV_COLLAPSE, 3000);
        } else if (mState == STATE_RV_COLLAPSE) {
            mHandler.sendEmptyMessageDelayed(WHAT_RV_INVISIBLE, 3000);
        }
    }

    private void onDragFinished() {
        if (mListeners != null) {
            for (OnSwipeListener listener : mListeners) {
                // Reports STATE_RV_INVISIBLE (3) through the same callback that carries
                // ViewDragHelper's states.
                listener.onDragStateChange(STATE_RV_INVISIBLE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        // Both values are reset for each event, so an edge detected during one gesture does not
        // carry over to the next.
        mInterceptToucheEvent = false;
        mCurrentSwipeOrientation = 0;
        try {
            mInterceptToucheEvent = mHelper.shouldInterceptTouchEvent(ev);
            return mInterceptToucheEvent;
        } catch (Exception e) {
            // Exceptions from ViewDragHelper are printed and treated as not intercepting.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        try {
            boolean consume = (mState == STATE_RV_INVISIBLE && mCurrentSwipeOrientation == ViewDragHelper.EDGE_RIGHT) || mInterceptToucheEvent;
            // A touch that reaches this layout without being intercepted while the list is
            // expanded collapses it and is not consumed.
            if (!mInterceptToucheEvent && mState == STATE_RV_EXPAND) {
                setState(STATE_RV_COLLAPSE);
                return false;
            }
            mHelper.processTouchEvent(event);
            return consume;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The first and later collapse messages both go to the collapse state. Returning true
        // marks every message as handled.
        switch (msg.what) {
            case WHAT_RV_FIRST_COLLAPSE:
                setState(STATE_RV_COLLAPSE);
                break;
            case WHAT_RV_COLLAPSE:
                setState(STATE_RV_COLLAPSE);
                break;
            case WHAT_RV_INVISIBLE:
                setState(STATE_RV_INVISIBLE);
                break;
        }
        return true;
    }

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onDragScrolled(float percent);

        void onEdgeTouch(int orientation);
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // The list can be captured by touching it directly; any other child can be captured
            // only through an edge touch.
            if (child == mRv) {
                // Grabbing the list cancels all timers and any running animation so it is not
                // moved under the finger.
                mHandler.removeCallbacksAndMessages(null);
                mScroller.forceFinished(true);
                return true;
            }
            boolean edgeTouched = mHelper.isEdgeTouched(mEdgeFlag, pointerId);
            if (edgeTouched) {
                // The left edge is checked first, so a touch flagged for both edges counts as
                // left.
                if (mHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)) {
                    mCurrentSwipeOrientation = ViewDragHelper.EDGE_LEFT;
                } else if (mHelper.isEdgeTouched(ViewDragHelper.EDGE_RIGHT, pointerId)) {
                    mCurrentSwipeOrientation = ViewDragHelper.EDGE_RIGHT;
                }
                if (mListeners != null) {
                    for (OnSwipeListener listener : mListeners) {
                        listener.onEdgeTouch(mCurrentSwipeOrientation);
                    }
                }
            }
            return edgeTouched;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The list's left stays between its laid-out left and the layout width; other views
            // are pinned at 0.
            return child == mRv ? Math.min(Math.max(left, mRvLeft), getMeasuredWidth()) : 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return mRvTop;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Visible width divided by list width. Example: width 1080, list 300 wide, left 930
            // gives 150 / 300 = 0.5.
            mScrollPercent = Math.abs((float) (getMeasuredWidth() - left) / changedView.getMeasuredWidth());
            computeAlpha(left);
            // STATE_DRAGGING equals ViewDragHelper.STATE_DRAGGING, so scroll updates are sent only
            // while a finger drags and not while settling.
            if (mListeners != null && mHelper.getViewDragState() == STATE_DRAGGING && mScrollPercent <= 1 && mScrollPercent > 0) {
                for (OnSwipeListener listener : mListeners) {
                    listener.onDragScrolled(mScrollPercent);
                }
            }
            if (mScrollPercent > 1) {
                onDragFinished();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalLeft = 0;
            int finalTop = mRvTop;
            if (releasedChild == mRv) {
                // A rightward fling, or a still release with less than half showing, sends the
                // list off screen. Example: percent 0.4 and xvel 0 give invisible. mState is set
                // directly, without setState, and idleCountdown takes over after the settle ends.
                boolean right = xvel > 0 || xvel == 0 && mScrollPercent < 0.5;
                finalLeft = right ? getMeasuredWidth() : mRvLeft;
                mState = right ? STATE_RV_INVISIBLE : STATE_RV_EXPAND;
            }
            mHelper.settleCapturedViewAt(finalLeft, finalTop);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            if (mListeners != null) {
                for (OnSwipeListener listener : mListeners) {
                    listener.onDragStateChange(state);
                }
            }
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            // Records the edge only if it is one of the tracked edges.
            if ((mEdgeFlag & edgeFlags) != 0) {
                mCurrentSwipeOrientation = edgeFlags;
            }
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // A drag starting at the right edge captures the list even though the finger is not on
            // it, and cancels all timers.
            if ((mCurrentSwipeOrientation & ViewDragHelper.EDGE_RIGHT) != 0) {
                mHelper.captureChildView(mRv, pointerId);
                mHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets ViewDragHelper check touch slop over children, so a drag can
            // begin on clickable items.
            return 1;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 1;
        }
    }
}
