/*
 * Binds the preview fragment's expandable list into mElv after the parent injector's bindings;
 * findRequiredView throws if R.id.elv is missing, and reset nulls mElv after the parent's reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class EditAssessTablePreviewFragment$$ViewInjector<T extends com.bratanor.xst.fragment.EditAssessTablePreviewFragment>
    extends com.bratanor.xst.fragment.CreateAssessTablePreviewFragment$$ViewInjector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.elv, "field 'mElv'");
        target.mElv = finder.castView(view, R.id.elv, "field 'mElv'");
    }

    @Override
    public void reset(T target)
    {
        super.reset(target);

        target.mElv = null;
    }
}
