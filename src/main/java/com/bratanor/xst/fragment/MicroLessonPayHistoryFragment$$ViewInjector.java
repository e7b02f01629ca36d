/*
 * Binds the pay-history fragment's one required view: inject finds refresh_rv, casts it to
 * PullToRefreshRecyclerView and stores it in mRefreshRv, failing if it is absent. reset sets the
 * field back to null.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class MicroLessonPayHistoryFragment$$ViewInjector<T extends MicroLessonPayHistoryFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRefreshRv = (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'"), R.id.refresh_rv, "field 'mRefreshRv'");
    }

    @Override
    public void reset(T target) {
        target.mRefreshRv = null;
    }
}
