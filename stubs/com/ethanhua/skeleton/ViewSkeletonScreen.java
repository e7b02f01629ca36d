/*
 * Stand-in for the skeleton-screen library (placeholder layouts shown while content loads):
 * for any view: puts the placeholder layout in the view's place in its parent (same index and
 * layout params) and puts the view back on hide().
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {

    private final View mActualView;
    private final int mLayoutResId;
    private View mSkeletonView;
    private boolean mShowing;

    public ViewSkeletonScreen(View actualView, int layoutResId) {
        mActualView = actualView;
        mLayoutResId = layoutResId;
    }

    @Override
    public void show() {
        if (mShowing || !(mActualView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mActualView.getParent();
        if (mSkeletonView == null) {
            mSkeletonView = LayoutInflater.from(mActualView.getContext()).inflate(mLayoutResId, parent, false);
        }
        int index = parent.indexOfChild(mActualView);
        ViewGroup.LayoutParams params = mActualView.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(mSkeletonView, index, params);
        mShowing = true;
    }

    @Override
    public void hide() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        if (!(mSkeletonView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mSkeletonView.getParent();
        int index = parent.indexOfChild(mSkeletonView);
        ViewGroup.LayoutParams params = mSkeletonView.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(mActualView, index, params);
    }
}
