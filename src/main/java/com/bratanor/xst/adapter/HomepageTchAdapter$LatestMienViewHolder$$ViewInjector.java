/*
 * Fills the four view fields of HomepageTchAdapter.LatestMienViewHolder from the row view by
 * resource id, failing if any is absent, and reset clears them again. The fl_root lookup gives the
 * adapter the frame that it styles as a middle or last row and also makes clickable.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class HomepageTchAdapter$LatestMienViewHolder$$ViewInjector<T extends HomepageTchAdapter.LatestMienViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mTvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'"), R.id.tv_type, "field 'mTvType'");
        target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
        target.mFlRoot = finder.castView(finder.findRequiredView(source, R.id.fl_root, "field 'mFlRoot'"), R.id.fl_root, "field 'mFlRoot'");
    }

    public void reset(T target) {
        target.mTvType = null;
        target.mTvName = null;
        target.mTvTime = null;
        target.mFlRoot = null;
    }
}
