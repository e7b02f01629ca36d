/*
 * Fills the section holder's root layout and title fields from the inflated header by resource id,
 * and reset nulls both. One holder type serves both section headers of HomepageTchAdapter, so both
 * ids must exist in item_homepage_section.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class HomepageTchAdapter$SectionViewHolder$$ViewInjector<T extends HomepageTchAdapter.SectionViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mRootSection = finder.castView(finder.findRequiredView(source, R.id.root_section, "field 'mRootSection'"), R.id.root_section, "field 'mRootSection'");
        target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    }

    public void reset(T target) {
        target.mRootSection = null;
        target.mTvName = null;
    }
}
