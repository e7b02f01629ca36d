/*
 * Slides a top bar and a bottom bar out of view and back together, using one AnimatorSet. mShowing
 * records the target state. Each new call cancels the running set and animates from each view's
 * current translationY, so reversing partway through continues from where the bars are. Bars
 * become INVISIBLE only when a hide animation ends without being cancelled.
 */
package com.bratanor.xst.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部栏和底部栏一起滑出 / 滑入：隐藏时顶部向上、底部向下移出，显示时移回原位。
 * 任一栏可以为 null。
 */
public class TopBottomAnimHelper {

    private static final long DURATION = 250L;

    private final View mTopView;
    private final View mBottomView;
    private AnimatorSet mAnimatorSet;
    private boolean mShowing = true;

    public TopBottomAnimHelper(View topView, View bottomView) {
        mTopView = topView;
        mBottomView = bottomView;
    }

    /**
     * @param show true 滑入显示，false 滑出隐藏；与当前状态相同时不做动画
     */
    public void startAnim(final boolean show) {
        // Returns early only when already in the target state with nothing running. If an
        // animation toward the same state is running, it is restarted from the current position.
        if (show == mShowing && (mAnimatorSet == null || !mAnimatorSet.isRunning())) {
            return;
        }
        mShowing = show;
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        List<Animator> animators = new ArrayList<>();
        if (mTopView != null) {
            if (show) {
                // Made visible before sliding in, because a finished hide leaves the view
                // INVISIBLE.
                mTopView.setVisibility(View.VISIBLE);
            }
            // Example: a top bar of height 120 hides to translationY -120, and a bottom bar of
            // height 80 hides to +80. A height of 0, before layout, gives no movement.
            animators.add(ObjectAnimator.ofFloat(mTopView, "translationY", mTopView.getTranslationY(),
                    show ? 0 : -mTopView.getHeight()));
        }
        if (mBottomView != null) {
            if (show) {
                mBottomView.setVisibility(View.VISIBLE);
            }
            animators.add(ObjectAnimator.ofFloat(mBottomView, "translationY", mBottomView.getTranslationY(),
                    show ? 0 : mBottomView.getHeight()));
        }
        // When both views are null no set is created, even though mShowing has already been
        // updated.
        if (animators.isEmpty()) {
            return;
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.setDuration(DURATION);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            // Each set has its own flag. A later startAnim cancels this set, which also fires
            // onAnimationEnd, and the flag stops that end from hiding bars that are being shown
            // again.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 隐藏完成后设为不可见，不再接收点击
                if (!mCanceled && !show) {
                    if (mTopView != null) {
                        mTopView.setVisibility(View.INVISIBLE);
                    }
                    if (mBottomView != null) {
                        mBottomView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mAnimatorSet.start();
    }

    /**
     * 界面销毁时停止动画
     */
    public void onDestroy() {
        if (mAnimatorSet != null) {
            // Listeners are removed first so that cancel fires no end callback that would touch
            // the views of a destroyed screen.
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }
}
