/*
 * Stand-in for the skeleton-screen library (placeholder layouts shown while content loads):
 * for a RecyclerView: swaps in an adapter showing the placeholder item layout a number of times,
 * and swaps the real adapter back on hide().
 */
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mActualAdapter;
    private final SkeletonAdapter mSkeletonAdapter;
    private boolean mShowing;

    public RecyclerViewSkeletonScreen(RecyclerView recyclerView, RecyclerView.Adapter actualAdapter,
                                      int layoutResId, int itemCount) {
        mRecyclerView = recyclerView;
        mActualAdapter = actualAdapter;
        mSkeletonAdapter = new SkeletonAdapter(layoutResId, itemCount);
    }

    @Override
    public void show() {
        if (mShowing) {
            return;
        }
        mShowing = true;
        mRecyclerView.setAdapter(mSkeletonAdapter);
    }

    @Override
    public void hide() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        mRecyclerView.setAdapter(mActualAdapter);
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int mLayoutResId;
        private final int mItemCount;

        SkeletonAdapter(int layoutResId, int itemCount) {
            mLayoutResId = layoutResId;
            mItemCount = itemCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return mItemCount;
        }
    }
}
