/*
 * Extends the base binding with the tab strip and view pager, calling the parent first so the app
 * bar, player and root fields are bound as well.
 */
package com.bratanor.xst.activity.publics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;

public class MNPlayerViewPagerBaseActivity$$ViewInjector<T extends MNPlayerViewPagerBaseActivity> extends MNPlayerContentBaseActivity$$ViewInjector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        super.inject(finder, target, source);

        // Both lookups are required, so each id must be present in the source view tree.
        target.mStl = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.stl_common, "field 'mStl'"), R.id.stl_common, "field 'mStl'");
        target.mVp = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_mn_player_content, "field 'mVp'"), R.id.vp_mn_player_content, "field 'mVp'");
    }

    @Override
    public void reset(T target)
    {
        // The parent reset clears the app bar, player and root fields, so all five fields end up
        // null.
        super.reset(target);
        target.mStl = null;
        target.mVp = null;
    }
}
