/*
 * Binds the refresh list view into ParentMeetingListFragment for ButterKnife: inject looks it up
 * and casts it into mRefreshRv, and reset nulls the field.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class ParentMeetingListFragment$$ViewInjector<T extends com.bratanor.xst.fragment.ParentMeetingListFragment> implements ButterKnife.Injector<T> {

    @java.lang.Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the layout has no refresh_rv; the string names the field in
        // that error.
        target.mRefreshRv = (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.refresh_rv, "field 'mRefreshRv'"), R.id.refresh_rv, "field 'mRefreshRv'");
    }

    @java.lang.Override
    public void reset(T target) {
        target.mRefreshRv = null;
    }
}
