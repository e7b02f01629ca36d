/*
 * Finds the text view with id tv_title in the given source, stores it in the group holder, and
 * clears it on reset. The header layout and the group layout both have to contain a tv_title view.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessTablePreviewAdapter$GroupHolder$$ViewInjector<T extends CreateAssessTablePreviewAdapter.GroupHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    }

    @Override public void reset(T target) {
        target.tvTitle = null;
    }
}
