/*
 * ButterKnife injector for the class-selection group holder. inject finds the tv and iv views in
 * source and casts them into mTv and mIv; reset sets both back to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSelClsAdapter$AssessGroupViewHolder$$ViewInjector<T extends CreateAssessSelClsAdapter.AssessGroupViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the id is missing, so the header
        // layout must contain both views.
        view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
        target.mTv = finder.castView(view, R.id.tv, "field 'mTv'");
        view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
        target.mIv = finder.castView(view, R.id.iv, "field 'mIv'");
    }

    @Override public void reset(T target) {
        target.mTv = null;
        target.mIv = null;
    }
}
