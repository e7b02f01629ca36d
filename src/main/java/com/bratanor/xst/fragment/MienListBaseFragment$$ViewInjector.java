/*
 * Binds the view with id refresh_rv from the given source into the target fragment's mRefreshRv
 * field, failing through findRequiredView when that view is absent; reset sets the field back to
 * null.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class MienListBaseFragment$$ViewInjector<T extends MienListBaseFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'");
        target.mRefreshRv = finder.castView(view, R.id.refresh_rv, "field 'mRefreshRv'");
    }

    @Override
    public void reset(T target) {
        target.mRefreshRv = null;
    }
}
