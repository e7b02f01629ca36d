/*
 * Binds the player activity's app bar, player view and root layout from a view source into the
 * target's fields by resource id through ButterKnife, and sets them back to null on reset.
 */
package com.bratanor.xst.activity.publics;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.ygbase.view.MNPlayer;

public class MNPlayerContentBaseActivity$$ViewInjector<T extends MNPlayerContentBaseActivity> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        // Each lookup is required, so a view tree without one of these ids fails here, naming the
        // quoted field in the error.
        target.mAbl = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.abl_mn_player_content, "field 'mAbl'"), R.id.abl_mn_player_content, "field 'mAbl'");
        target.mMNPlayer = (MNPlayer) finder.castView((View) finder.findRequiredView(source, R.id.mnp_mn_player_content, "field 'mMNPlayer'"), R.id.mnp_mn_player_content, "field 'mMNPlayer'");
        target.mRootContent = (ConstraintLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_mn_player_content, "field 'mRootContent'"), R.id.root_mn_player_content, "field 'mRootContent'");
    }

    @Override
    public void reset(T target)
    {
        // Setting the fields to null drops the activity's references to the views.
        target.mAbl = null;
        target.mMNPlayer = null;
        target.mRootContent = null;
    }
}
