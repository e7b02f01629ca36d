/*
 * Binds the three views that MicrolessonSubOrGradeDialog uses from its inflated layout, and clears
 * those references again on reset.
 */
package com.bratanor.xst.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicrolessonSubOrGradeDialog$$ViewInjector<T extends com.bratanor.xst.dialog.MicrolessonSubOrGradeDialog> implements ButterKnife.Injector<T> {
	/**
	 * Each lookup is required: findRequiredView throws if the id is absent and puts the field name
	 * in the message, then castView casts the view to the field's declared type.
	 */
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.mTvDone = finder.castView((View) finder.findRequiredView(source, R.id.tv_done, "field 'mTvDone'"), R.id.tv_done, "field 'mTvDone'");
		target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'"), R.id.tv_title, "field 'mTitle'");
		target.mRvRankingFilter = finder.castView((View) finder.findRequiredView(source, R.id.rv_ranking_filter, "field 'mRvRankingFilter'"), R.id.rv_ranking_filter, "field 'mRvRankingFilter'");
	}

	/**
	 * Nulls the bound fields so the dialog stops holding the views.
	 */
	public void reset(T target) {
		target.mTvDone = null;
		target.mTitle = null;
		target.mRvRankingFilter = null;
	}
}
