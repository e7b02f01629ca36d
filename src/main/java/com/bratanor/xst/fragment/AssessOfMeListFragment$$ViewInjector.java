/*
 * Binds the view with id refresh_rv to the fragment's mRefreshRecyclerView field, casting it to
 * PullToRefreshRecyclerView, and clears that field again on reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class AssessOfMeListFragment$$ViewInjector<T extends AssessOfMeListFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.refresh_rv, "field \'mRefreshRecyclerView\'");
        target.mRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(view, R.id.refresh_rv, "field \'mRefreshRecyclerView\'");
    }

    @Override
    public void reset(T target) {
        // Dropping the reference leaves the fragment holding no view after reset.
        target.mRefreshRecyclerView = null;
    }
}
