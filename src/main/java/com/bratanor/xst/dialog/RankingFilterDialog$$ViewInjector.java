/*
 * Binds RankingFilterDialog's done button and filter list from the inflated layout, and nulls both
 * references on reset.
 */
package com.bratanor.xst.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class RankingFilterDialog$$ViewInjector<T extends com.bratanor.xst.dialog.RankingFilterDialog> implements ButterKnife.Injector<T> {
	/**
	 * Both views are required: a missing id makes findRequiredView throw with the field name in
	 * the message.
	 */
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.mTvDone = finder.castView((View) finder.findRequiredView(source, R.id.tv_done, "field 'mTvDone'"), R.id.tv_done, "field 'mTvDone'");
		target.mRvRankingFilter = finder.castView((View) finder.findRequiredView(source, R.id.rv_ranking_filter, "field 'mRvRankingFilter'"), R.id.rv_ranking_filter, "field 'mRvRankingFilter'");
	}

	public void reset(T target) {
		target.mTvDone = null;
		target.mRvRankingFilter = null;
	}
}
