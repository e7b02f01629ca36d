/*
 * ButterKnife injector for MicroLessonPublishedFragment: inject finds the required R.id.refresh_rv
 * view in source, casts it to PullToRefreshRecyclerView and assigns it to mRefreshRv, and reset
 * clears that field again.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class MicroLessonPublishedFragment$$ViewInjector<T extends MicroLessonPublishedFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mRefreshRv = (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.refresh_rv, "field 'mRefreshRv'"), R.id.refresh_rv, "field 'mRefreshRv'");
    }

    @Override
    public void reset(T target) {
        // Drops the view reference so the fragment holds none after its view is gone.
        target.mRefreshRv = null;
    }
}
