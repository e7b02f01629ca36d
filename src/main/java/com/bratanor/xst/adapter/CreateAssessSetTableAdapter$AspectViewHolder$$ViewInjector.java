/*
 * Binds an aspect row's holder to its views: inject looks up rl_root and tv_desc in the source and
 * stores them as the root layout and description fields, and reset sets both back to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSetTableAdapter$AspectViewHolder$$ViewInjector<T extends CreateAssessSetTableAdapter.AspectViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is missing, so the item
        // layout must contain both views.
        view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
        target.mRlRoot = finder.castView(view, R.id.rl_root, "field 'mRlRoot'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
        target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    }

    @Override public void reset(T target) {
        target.mRlRoot = null;
        target.mTvDesc = null;
    }
}
