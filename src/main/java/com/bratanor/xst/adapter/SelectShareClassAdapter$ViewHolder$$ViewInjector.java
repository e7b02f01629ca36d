/*
 * Binds the single checked text view of a class-list holder by id in inject, casting it into mCtv,
 * and nulls that field again in reset.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelectShareClassAdapter$ViewHolder$$ViewInjector<T extends SelectShareClassAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ctv, "field 'mCtv'");
        target.mCtv = finder.castView(view, R.id.ctv, "field 'mCtv'");
    }

    @Override
    public void reset(T target) {
        target.mCtv = null;
    }
}
