/*
 * Binds the five views of a gallery grid cell holder by id. inject finds each required view in
 * source and stores it on target. Each view is cast to its field's type except the shadow view,
 * which is declared as a plain View and so is assigned directly. reset nulls the same five fields.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelectGalleryGridListAdapter$ViewHolder$$ViewInjector<T extends SelectGalleryGridListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
        view = (View) finder.findRequiredView(source, R.id.ivPhotoCheaked, "field 'ivPhotoCheaked'");
        target.ivPhotoCheaked = finder.castView(view, R.id.ivPhotoCheaked, "field 'ivPhotoCheaked'");
        view = (View) finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
        target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
        view = (View) finder.findRequiredView(source, R.id.v_shadown, "field 'v_shadown'");
        // No cast is needed because the field's type is View.
        target.v_shadown = view;
        view = (View) finder.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText'");
        target.tvRightText = finder.castView(view, R.id.tv_right_text, "field 'tvRightText'");
    }

    /**
     * Clears every reference inject set, leaving the holder unbound.
     */
    @Override
    public void reset(T target) {
        target.ivImage = null;
        target.ivPhotoCheaked = null;
        target.rlRoot = null;
        target.v_shadown = null;
        target.tvRightText = null;
    }
}
