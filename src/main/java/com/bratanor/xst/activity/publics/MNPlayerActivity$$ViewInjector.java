/*
 * Binds MNPlayerActivity's player field to the required view with id mn_player, failing if that
 * view is missing, and clears the field on reset.
 */
package com.bratanor.xst.activity.publics;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.ygbase.view.MNPlayer;

public class MNPlayerActivity$$ViewInjector<T extends MNPlayerActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mPlayer = finder.castView(finder.findRequiredView(source, R.id.mn_player, "field 'mPlayer'"), R.id.mn_player, "field 'mPlayer'");
    }

    /**
     * Resets the injected views.
     */
    @Override
    public void reset(T target) {
        target.mPlayer = null;
    }
}
