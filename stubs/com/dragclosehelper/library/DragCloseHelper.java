/*
 * Stand-in for the DragCloseHelper library (drag a full-screen view down to close the screen).
 * The layout that holds the views passes its touch events to handleEvent. A downward drag past the
 * touch slop moves and shrinks the child view and fades the parent's background; released beyond
 * a fifth of the parent's height it asks the listener to close, otherwise it springs back.
 */
package com.dragclosehelper.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DragCloseHelper {

    public interface DragCloseListener {
        /**
         * 返回true时不处理拖拽
         */
        boolean intercept();

        void dragStart();

        /**
         * @param isStart 拖拽开始（超过滑动阈值）为true，拖拽取消为false
         */
        void dragging(boolean isStart);

        /**
         * @param percent 拖拽进度0-1
         */
        void dragging(float percent);

        void dragCancel();

        /**
         * @param isShareElementMode 是否为共享元素模式（由调用方执行退出动画）
         */
        void dragClose(boolean isShareElementMode);
    }

    private static final float MIN_SCALE = 0.4f;
    private static final long RESET_DURATION = 200;

    private final int mTouchSlop;
    private View mParentView;
    private View mChildView;
    private boolean mShareElementMode;
    private DragCloseListener mListener;

    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    public DragCloseHelper(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShareElementMode(boolean shareElementMode) {
        mShareElementMode = shareElementMode;
    }

    public void setDragCloseViews(View parentView, View childView) {
        mParentView = parentView;
        mChildView = childView;
    }

    public void setDragCloseListener(DragCloseListener listener) {
        mListener = listener;
    }

    /**
     * 处理触摸事件
     *
     * @return true表示事件被拖拽消费
     */
    public boolean handleEvent(MotionEvent event) {
        if (mParentView == null || mChildView == null) {
            return false;
        }
        if (mListener != null && mListener.intercept()) {
            mSwiping = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mSwiping = false;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 多指操作（如缩放）时取消拖拽
                if (mSwiping) {
                    reset();
                }
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() > 1) {
                    return mSwiping;
                }
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mSwiping) {
                    if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        mSwiping = true;
                        if (mListener != null) {
                            mListener.dragStart();
                            mListener.dragging(true);
                        }
                    } else {
                        return false;
                    }
                }
                float percent = Math.max(0f, Math.min(1f, dy / getCloseDistance()));
                float scale = 1f - percent * (1f - MIN_SCALE);
                mChildView.setTranslationX(dx);
                mChildView.setTranslationY(Math.max(0f, dy));
                mChildView.setScaleX(scale);
                mChildView.setScaleY(scale);
                setBackgroundAlpha(1f - percent);
                if (mListener != null) {
                    mListener.dragging(percent);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!mSwiping) {
                    return false;
                }
                mSwiping = false;
                float dy = event.getRawY() - mDownY;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dy > getCloseDistance()) {
                    if (mListener != null) {
                        mListener.dragClose(mShareElementMode);
                    }
                } else {
                    reset();
                }
                return true;
            }
            default:
                return mSwiping;
        }
    }

    private float getCloseDistance() {
        int height = mParentView.getHeight();
        return height > 0 ? height / 5f : 500f;
    }

    private void reset() {
        mSwiping = false;
        mChildView.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                .setDuration(RESET_DURATION).start();
        setBackgroundAlpha(1f);
        if (mListener != null) {
            mListener.dragging(false);
            mListener.dragCancel();
        }
    }

    private void setBackgroundAlpha(float alpha) {
        Drawable background = mParentView.getBackground();
        if (background != null) {
            background.mutate().setAlpha((int) (alpha * 255));
        }
    }
}
