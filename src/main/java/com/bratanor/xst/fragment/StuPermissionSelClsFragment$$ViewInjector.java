/*
 * Binds the RecyclerView with id rv to the fragment's mRv field on inject. It fails with a message
 * naming the field if that view is missing, and it sets mRv back to null on reset.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class StuPermissionSelClsFragment$$ViewInjector<T extends StuPermissionSelClsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    }

    @Override
    public void reset(T target) {
        target.mRv = null;
    }
}
