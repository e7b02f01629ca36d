/*
 * Binds the arrow image, the title text and the state text of an overall-comment group row into
 * the holder. It fails if any of these three views is missing from the layout, and it nulls all
 * three fields on reset.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GoAssessOverallCommentAdapter$GroupHolder$$ViewInjector<T extends GoAssessOverallCommentAdapter.GroupHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each string names the holder field in the error raised when its view cannot be found.
        view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
        target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
        target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    }

    @Override
    public void reset(T target) {
        target.ivArrow = null;
        target.tvTitle = null;
        target.tvState = null;
    }
}
