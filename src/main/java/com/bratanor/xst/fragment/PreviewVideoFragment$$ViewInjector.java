/*
 * Binds PreviewVideoFragment's view fields from its layout by id and wires the back button's click
 * to the fragment; reset clears those fields again.
 */
package com.bratanor.xst.fragment;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class PreviewVideoFragment$$ViewInjector<T extends PreviewVideoFragment> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView fails with the quoted field description if the id is missing from
     * source, and castView checks the view's type, so layout ids and field types must stay in
     * step.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.texture_view, "field 'mTextureView'");
        target.mTextureView = (TextureView) finder.castView(view, R.id.texture_view, "field 'mTextureView'");
        view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
        target.titleBack = (ImageButton) finder.castView(view, R.id.title_back, "field 'titleBack'");
        // view still holds the back button at this point, so only that button gets the listener;
        // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.fl_rootview, "field 'flRootview'");
        target.flRootview = (FrameLayout) finder.castView(view, R.id.fl_rootview, "field 'flRootview'");
        view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
        target.ivPlay = (ImageView) finder.castView(view, R.id.iv_play, "field 'ivPlay'");
        view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
        target.ivBg = (ImageView) finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    }

    /**
     * Nulls every field bound in inject so the fragment keeps no references to a destroyed view
     * hierarchy.
     */
    @Override public void reset(T target) {
        target.mTextureView = null;
        target.titleBack = null;
        target.flRootview = null;
        target.ivPlay = null;
        target.ivBg = null;
    }
}
