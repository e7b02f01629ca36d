/*
 * Binds the row views of a folder-list holder by id. inject finds each of the four required views
 * in source, casts it to its field's type and stores it on target, and reset nulls the same four
 * fields. The quoted field name passed with each id is what ButterKnife reports if the view is
 * missing.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelectGalleryFolderListAdapter$ViewHolder$$ViewInjector<T extends SelectGalleryFolderListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
        view = (View) finder.findRequiredView(source, R.id.tv_floder_name, "field 'tvFloderName'");
        target.tvFloderName = finder.castView(view, R.id.tv_floder_name, "field 'tvFloderName'");
        view = (View) finder.findRequiredView(source, R.id.tv_floder_num, "field 'tvFloderNum'");
        target.tvFloderNum = finder.castView(view, R.id.tv_floder_num, "field 'tvFloderNum'");
        view = (View) finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'");
        target.llRootView = finder.castView(view, R.id.ll_rootView, "field 'llRootView'");
    }

    /**
     * Drops every view reference inject stored, so an unbound holder keeps none of them.
     */
    @Override
    public void reset(T target) {
        target.ivImage = null;
        target.tvFloderName = null;
        target.tvFloderNum = null;
        target.llRootView = null;
    }
}
