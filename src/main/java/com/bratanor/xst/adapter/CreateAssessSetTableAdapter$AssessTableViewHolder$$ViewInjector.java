/*
 * Fills the four view fields of an assessment-table row holder from the views with ids rl_root,
 * tv_name, tv_preview and tv_desc in the given source, and sets them to null on reset. inject must
 * run before the adapter binds a row, because the bind code uses every one of these fields.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSetTableAdapter$AssessTableViewHolder$$ViewInjector<T extends CreateAssessSetTableAdapter.AssessTableViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
        target.mRlRoot = finder.castView(view, R.id.rl_root, "field 'mRlRoot'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview'");
        target.mTvPreview = finder.castView(view, R.id.tv_preview, "field 'mTvPreview'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
        target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    }

    /**
     * After reset the fields hold no views, so the holder must not be bound again until inject
     * runs.
     */
    @Override public void reset(T target) {
        target.mRlRoot = null;
        target.mTvName = null;
        target.mTvPreview = null;
        target.mTvDesc = null;
    }
}
