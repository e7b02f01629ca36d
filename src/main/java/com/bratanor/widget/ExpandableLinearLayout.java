/*
 * Animates a LinearLayout's layout-params height between a fixed collapsed height and its full
 * content height. initExpand sets the starting state and collapsed height without animating.
 * toggleExpand measures the content, flips the state, notifies the listener, then drives the
 * height with a ValueAnimator. At the end of the animation, the expanded state goes back to
 * WRAP_CONTENT.
 */
package com.bratanor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可折叠的 LinearLayout：initExpand 指定折叠时的高度，toggleExpand 在折叠高度和内容全高之间动画切换。
 */
public class ExpandableLinearLayout extends LinearLayout {

    public interface OnToggleExpandListener {
        /**
         * 切换动画开始时回调，expanded 为切换后的状态
         */
        void onToggleExpand(boolean expanded);
    }

    /**
     * Defaults to expanded, with a collapsed height of 0, until initExpand is called.
     */
    private boolean mExpanded = true;
    private int mCollapseHeight = 0;
    private long mAnimationDuration = 300L;
    private boolean mAnimating;
    private OnToggleExpandListener mListener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        mAnimationDuration = duration;
    }

    public void setOnToggleExpandListener(OnToggleExpandListener listener) {
        mListener = listener;
    }

    /**
     * 设置初始状态，不做动画，也不回调监听
     *
     * @param expanded       是否展开
     * @param collapseHeight 折叠时的高度（像素）
     */
    public void initExpand(boolean expanded, int collapseHeight) {
        mExpanded = expanded;
        mCollapseHeight = collapseHeight;
        // Layout params exist only after the view is added to a parent. Before that, only the
        // fields are stored.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : collapseHeight;
            setLayoutParams(lp);
        }
    }

    /**
     * 在展开和折叠之间切换；动画进行中时忽略
     */
    public void toggleExpand() {
        if (mAnimating) {
            return;
        }
        final boolean expand = !mExpanded;
        int fullHeight = measureFullHeight();
        // Starts from the current on-screen height, so a toggle begins from what is actually
        // shown.
        int from = getHeight();
        int to = expand ? fullHeight : mCollapseHeight;
        // The state flips before the animation runs, so the listener and getters see the target
        // state at once.
        mExpanded = expand;
        if (mListener != null) {
            mListener.onToggleExpand(expand);
        }

        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(mAnimationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                // Every frame rewrites the height in the layout params and requests a new layout.
                lp.height = (int) animation.getAnimatedValue();
                setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                // 展开后恢复自适应高度，内容变化时能跟着变
                ViewGroup.LayoutParams lp = getLayoutParams();
                // Collapsing keeps a fixed height. Expanding returns to WRAP_CONTENT so later
                // content changes resize the view.
                lp.height = expand ? ViewGroup.LayoutParams.WRAP_CONTENT : mCollapseHeight;
                setLayoutParams(lp);
            }
        });
        // Set before start; toggleExpand ignores calls until onAnimationEnd clears it.
        mAnimating = true;
        animator.start();
    }

    /**
     * 不限高度时内容的高度
     */
    private int measureFullHeight() {
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        // Uses the real width when known, so wrapped text measures correctly. Without a width,
        // measuring is unconstrained.
        int widthSpec = MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED height lets the children report their full height, whatever the current
        // collapsed height is.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthSpec, heightSpec);
        return getMeasuredHeight();
    }
}
