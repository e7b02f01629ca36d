/*
 * Binds the five view fields of HomepageTchAdapter.HotMicroLessonViewHolder. inject looks up each
 * view by resource id in the given source and casts it into the matching field, and reset sets the
 * same fields back to null. ButterKnife.inject in the holder's constructor reaches inject. The
 * quoted field names go into the error ButterKnife raises when a required view is missing.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class HomepageTchAdapter$HotMicroLessonViewHolder$$ViewInjector<T extends HomepageTchAdapter.HotMicroLessonViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mIvPreview1 = finder.castView(finder.findRequiredView(source, R.id.iv_preview_1, "field 'mIvPreview1'"), R.id.iv_preview_1, "field 'mIvPreview1'");
        target.mTvName1 = finder.castView(finder.findRequiredView(source, R.id.tv_name_1, "field 'mTvName1'"), R.id.tv_name_1, "field 'mTvName1'");
        target.mIvPreview2 = finder.castView(finder.findRequiredView(source, R.id.iv_preview_2, "field 'mIvPreview2'"), R.id.iv_preview_2, "field 'mIvPreview2'");
        target.mTvName2 = finder.castView(finder.findRequiredView(source, R.id.tv_name_2, "field 'mTvName2'"), R.id.tv_name_2, "field 'mTvName2'");
        target.mFlRoot = finder.castView(finder.findRequiredView(source, R.id.fl_root, "field 'mFlRoot'"), R.id.fl_root, "field 'mFlRoot'");
    }

    public void reset(T target) {
        target.mIvPreview1 = null;
        target.mTvName1 = null;
        target.mIvPreview2 = null;
        target.mTvName2 = null;
        target.mFlRoot = null;
    }
}
