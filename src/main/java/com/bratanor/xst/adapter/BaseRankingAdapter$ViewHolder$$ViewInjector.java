/*
 * Binds BaseRankingAdapter's ViewHolder to whichever of its three row layouts was inflated, and
 * reset nulls all six fields.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class BaseRankingAdapter$ViewHolder$$ViewInjector<T extends BaseRankingAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The optional lookups leave a field null when the layout lacks that view.
        // BaseRankingAdapter uses mIvNo only for top-three rows, and mTvNo only for my-rank and
        // other rows.
        view = finder.findOptionalView(source, R.id.iv_no, null);
        target.mIvNo = finder.castView(view, R.id.iv_no, "field 'mIvNo'");
        view = finder.findOptionalView(source, R.id.tv_no, null);
        target.mTvNo = finder.castView(view, R.id.tv_no, "field 'mTvNo'");
        // These four views are required, so inject fails on any row layout that lacks one of them.
        view = finder.findRequiredView(source, R.id.iv_user_head, "field 'mIvUserHead'");
        target.mIvUserHead = finder.castView(view, R.id.iv_user_head, "field 'mIvUserHead'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
        target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
        view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
        target.mTvUnit = finder.castView(view, R.id.tv_unit, "field 'mTvUnit'");
    }

    @Override
    public void reset(T target) {
        target.mIvNo = null;
        target.mTvNo = null;
        target.mIvUserHead = null;
        target.mTvName = null;
        target.mTvNum = null;
        target.mTvUnit = null;
    }
}
