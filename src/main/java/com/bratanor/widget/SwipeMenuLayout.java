/*
 * Shows the first visible child at full inner width and lines up any later visible children to its
 * right, then reveals those trailing children by scrolling the whole group sideways. onMeasure
 * stores their combined width in mMenuWidth, which limits every drag and sets the snap point.
 * onLayout only places the children side by side, so opening and closing change scrollX and never
 * trigger a relayout. onInterceptTouchEvent decides when a horizontal gesture belongs to this view
 * and onTouchEvent follows it. smoothScrollToX then animates to the final position through one
 * shared ValueAnimator, which each new gesture or explicit call cancels first.
 */
package com.bratanor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * 侧滑菜单条目：第一个子视图是内容，占满宽度；其后的子视图是菜单，排在内容右边。
 * 向左滑动露出菜单，松手时超过一半则展开，否则收起。
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Sum of measured width plus horizontal margins of every visible child after the first; it is
     * the largest scrollX a drag can reach, and zero stops interception.
     */
    private int mMenuWidth;
    private int mTouchSlop;
    /**
     * mDownX and mDownY mark where the gesture started and feed the slop and direction checks;
     * mLastX is the previous move position, used for incremental scrolling.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /**
     * Set once a horizontal drag is claimed, so onTouchEvent scrolls and snaps only for gestures
     * it owns.
     */
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Touch slop in pixels for this display, used to tell a swipe from a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the mode, so the content child's width follows the size
        // the parent passes in.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Only index 0 is treated as content; if the first child is GONE it is skipped, and
            // every remaining child counts as menu.
            if (i == 0) {
                // 内容占满宽度
                int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                // The content child sets the height outright; menu children measured after it can
                // only raise it.
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                // Menu children get an unspecified width so they take their natural width, and the
                // parent's height spec so they cannot grow past it.
                measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, heightMeasureSpec, 0);
                // Example: menu buttons 80px and 60px wide with 4px margins on each side give
                // mMenuWidth = 88 + 68 = 156.
                mMenuWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

        // 菜单高度与整条一致
        int menuHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Second pass: menu children declared MATCH_PARENT are remeasured at their first-pass
        // width but at the exact final row height, so they stretch to the content's height.
        // Example: no padding, content 120px tall, a 40px match_parent button without margins
        // becomes exactly 40x120.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, menuHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children go left to right from the left padding, so the first menu child starts just
        // past the content's right margin and stays off screen until scrollX grows.
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = getPaddingTop() + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left = cl + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new down stops any running snap animation, so a finger landing mid-animation
                // picks up from the current scroll position.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                cancelAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // 横向滑动超过阈值才接管
                if (mMenuWidth > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    // Returning true takes the rest of the gesture from the children; disallowing
                    // interception stops a scrolling parent such as a list from taking it back.
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 菜单打开时点内容区域只收起
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // Event x is in view coordinates, so the shifted content covers x below
                    // getWidth() - scrollX. Example: width 400 and scrollX 156 mean a release at x
                    // < 244 closes the menu and the content never sees the tap; releases over the
                    // menu pass through to it.
                    smoothScrollToX(0);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down reaches here only when no child consumed it; returning true keeps the rest
                // of the gesture coming to this view.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which raises scrollX and reveals the menu.
                float dx = mLastX - ev.getX();
                mLastX = ev.getX();
                // A drag can also be claimed here when moves arrive directly; this path tests only
                // the slop, not the direction.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Clamped to 0..mMenuWidth. Example: mMenuWidth 156, scrollX 150, finger moves
                    // 20px left, so 170 becomes 156.
                    int x = (int) Math.max(0, Math.min(mMenuWidth, getScrollX() + dx));
                    scrollTo(x, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Integer half decides the snap. Example: with mMenuWidth 156 the half is 78,
                    // so a release at 78 closes and one at 79 opens.
                    smoothScrollToX(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0);
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 以动画展开菜单到 width 像素
     */
    public void quickSmoothExpand(int width) {
        // Animates scrollX from its current value to width pixels along the same path a released
        // drag takes.
        smoothScrollToX(width);
    }

    /**
     * 立即收起菜单，不做动画
     */
    public void quickClose() {
        cancelAnim();
        // The animator is stopped first so a pending frame cannot scroll back after the jump to
        // closed.
        scrollTo(0, 0);
    }

    private void smoothScrollToX(int x) {
        cancelAnim();
        // Kept in mAnimator so cancelAnim can stop it; starting from the current scrollX lets an
        // interrupted animation carry on smoothly.
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(250);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((int) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    private void cancelAnim() {
        // Only a running animator is cancelled; a finished one is left as it is.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the snap animation so it no longer scrolls this view after it leaves the window.
        cancelAnim();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Measure and layout cast every child's params to MarginLayoutParams, so XML children get
        // margin-aware params.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get match_parent width and wrap_content height with
        // margins.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any params without margins are rejected here and converted by the copying overload.
        return p instanceof MarginLayoutParams;
    }
}
