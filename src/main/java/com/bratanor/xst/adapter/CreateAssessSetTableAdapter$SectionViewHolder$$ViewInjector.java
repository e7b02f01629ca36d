/*
 * Looks up the single text view with id tv in the source, stores it in the section holder's mTv
 * field, and sets it back to null on reset; both section header types draw through this one field.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSetTableAdapter$SectionViewHolder$$ViewInjector<T extends CreateAssessSetTableAdapter.SectionViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
        target.mTv = finder.castView(view, R.id.tv, "field 'mTv'");
    }

    @Override public void reset(T target) {
        target.mTv = null;
    }
}
