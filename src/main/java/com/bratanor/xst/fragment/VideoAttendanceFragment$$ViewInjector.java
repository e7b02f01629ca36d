/*
 * Binds the refresh list view from the layout into VideoAttendanceFragment's mRefreshRv, and
 * clears that reference on reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class VideoAttendanceFragment$$ViewInjector<T extends VideoAttendanceFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout has no
        // refresh_rv.
        view = finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'");
        target.mRefreshRv = finder.castView(view, R.id.refresh_rv, "field 'mRefreshRv'");
    }

    @Override
    public void reset(T target) {
        target.mRefreshRv = null;
    }
}
