/*
 * Binds the RecyclerView with id rv_list to MicroLessonDocumentFragment's rv_list field and nulls
 * it on reset; a layout without that id fails at injection.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonDocumentFragment$$ViewInjector<T extends com.bratanor.xst.fragment.MicroLessonDocumentFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
        target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    }

    @Override
    public void reset(T target) {
        target.rv_list = null;
    }
}
