package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class MyCreatedAssessListFragment$$ViewInjector<T extends MyCreatedAssessListFragment>
        implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mRefreshRecyclerView = ((PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRecyclerView'"), R.id.refresh_rv, "field 'mRefreshRecyclerView'"));
    }

    public void reset(T target) {
        target.mRefreshRecyclerView = null;
    }
}
