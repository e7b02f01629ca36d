/*
 * ButterKnife injector for the class-selection child holder. inject finds the tv and ctv views in
 * source and casts them into mTv and mCtv; reset sets both fields back to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSelClsAdapter$AssessChildViewHolder$$ViewInjector<T extends CreateAssessSelClsAdapter.AssessChildViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the id is missing, so the layout
        // must contain both views.
        view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
        target.mTv = finder.castView(view, R.id.tv, "field 'mTv'");
        view = finder.findRequiredView(source, R.id.ctv, "field 'mCtv'");
        target.mCtv = finder.castView(view, R.id.ctv, "field 'mCtv'");
    }

    @Override public void reset(T target) {
        target.mTv = null;
        target.mCtv = null;
    }
}
