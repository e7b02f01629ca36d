/*
 * Looks up the required view with id rv_list in the source and stores it, cast to RecyclerView, in
 * the target's mListView; reset sets that field back to null so the view reference is dropped.
 */
package com.bratanor.xst.activity.publics;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelectGalleryGridListActivity$$ViewInjector<T extends com.bratanor.xst.activity.publics.SelectGalleryGridListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mListView'");
        target.mListView = (RecyclerView) finder.castView(view, R.id.rv_list, "field 'mListView'");
    }

    @Override public void reset(T target) {
        target.mListView = null;
    }
}
