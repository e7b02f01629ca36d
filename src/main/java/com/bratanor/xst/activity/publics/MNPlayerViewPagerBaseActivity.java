/*
 * Adds a tab strip and view pager to the player screen by inflating an extra layout into the root
 * container as soon as the content view is set.
 */
package com.bratanor.xst.activity.publics;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;

public abstract class MNPlayerViewPagerBaseActivity extends MNPlayerContentBaseActivity {
    protected ViewPager mVp;

    protected SlidingTabLayout mStl;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        // The root is only found after super.setContentView, and passing true attaches the
        // inflated views to it.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_mn_player_view_pager_base, (ViewGroup) findViewById(R.id.root_mn_player_content), true);
    }
}
