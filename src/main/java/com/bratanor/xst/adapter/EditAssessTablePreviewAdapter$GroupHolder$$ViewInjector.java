/*
 * Binds the tv_title view of a preview group row into the holder's tvTitle field. It fails when
 * the layout has no such view, and it clears that field again on reset.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class EditAssessTablePreviewAdapter$GroupHolder$$ViewInjector<T extends EditAssessTablePreviewAdapter.GroupHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string names the field in the error raised when the view is absent.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    }

    @Override
    public void reset(T target) {
        target.tvTitle = null;
    }
}
