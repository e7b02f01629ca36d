/*
 * Binds the preview fragment's expandable list from the layout by id, fails if it is absent, and
 * clears the field to null on reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessTablePreviewFragment$$ViewInjector<T extends CreateAssessTablePreviewFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mElv = (ExpandableListView) finder.castView((View) finder.findRequiredView(source, R.id.elv, "field 'mElv'"), R.id.elv, "field 'mElv'");
    }

    @Override
    public void reset(T target) {
        target.mElv = null;
    }
}
