/*
 * Binds the filter adapter's ViewHolder to its row. inject looks up the required R.id.tv_name view
 * and casts it into mTvName, and reset clears that reference again.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class BaseFilterAdapter$ViewHolder$$ViewInjector<T extends BaseFilterAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    }

    @Override
    public void reset(T target) {
        target.mTvName = null;
    }
}
