/*
 * Binds the required expandable list into mElv and clears the field again on reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CommentOnTeachersFragment$$ViewInjector<T extends CommentOnTeachersFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout has no view with this id, so the layout must
        // contain it.
        view = finder.findRequiredView(source, R.id.elv_classcomment_rate, "field 'mElv'");
        target.mElv = (ExpandableListView) finder.castView(view, R.id.elv_classcomment_rate, "field 'mElv'");
    }

    @Override
    public void reset(T target) {

        target.mElv = null;
    }
}
