/*
 * Finds the required view with id texture_view_player in the source, casts it to TextureViewPlayer
 * and stores it in the target's mPlayer; reset sets that field to null so the player view
 * reference is dropped.
 */
package com.bratanor.xst.activity.publics;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.ygbase.view.TextureViewPlayer;

public class TextureViewPlayerActivity$$ViewInjector<T extends com.bratanor.xst.activity.publics.TextureViewPlayerActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.texture_view_player, "field 'mPlayer'");
        target.mPlayer = (TextureViewPlayer) finder.castView(view, R.id.texture_view_player, "field 'mPlayer'");
    }

    @Override public void reset(T target) {
        target.mPlayer = null;
    }
}
