/*
 * Detects the soft keyboard opening and closing by re-checking, on every global layout pass of a
 * root view, how much of the root's height lies below the visible window frame. A flag remembers
 * the last reported state, so listeners hear only transitions and not every layout pass. The
 * constructor registers the helper with the view tree.
 */
package com.bratanor.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听软键盘的弹出与收起：比较根布局的可见区域与根布局高度，差值超过屏幕高度的 1/4 视为键盘已弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        /**
         * @param keyboardHeight 键盘高度（px）
         */
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    /**
     * Null entries are accepted here and skipped when notifying.
     */
    private final List<SoftKeyboardStateListener> mListeners = new LinkedList<>();
    private final View mActivityRootView;
    /**
     * Last state reported. It stops repeated callbacks while the keyboard stays up or stays down.
     */
    private boolean mIsSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.mActivityRootView = activityRootView;
        this.mIsSoftKeyboardOpened = false;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mActivityRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivityRootView.getRootView().getHeight();
        // e.g. a root height of 1920 and a visible bottom of 1100 give heightDiff 820. That is
        // above 1920 / 4 = 480, so the keyboard counts as open with height 820.
        int heightDiff = screenHeight - r.bottom;
        // A zero height means the root is not laid out yet, so no decision is made.
        if (screenHeight <= 0) {
            return;
        }
        if (!mIsSoftKeyboardOpened && heightDiff > screenHeight / 4) {
            mIsSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDiff);
        } else if (mIsSoftKeyboardOpened && heightDiff < screenHeight / 4) {
            mIsSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.remove(listener);
    }

    private void notifyOnSoftKeyboardOpened(int keyboardHeight) {
        // Iterating over a copy lets a listener add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        for (SoftKeyboardStateListener listener : new LinkedList<>(mListeners)) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        }
    }

    private void notifyOnSoftKeyboardClosed() {
        for (SoftKeyboardStateListener listener : new LinkedList<>(mListeners)) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
