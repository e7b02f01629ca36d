/*
 * Binds the three views of PreMienLiveFragment from the inflated layout into its package-visible
 * fields, and clears them again. inject looks up each view by resource id and casts it to the
 * field's type. reset nulls the same fields.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class PreMienLiveFragment$$ViewInjector<T extends PreMienLiveFragment> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
		View view;
		// findRequiredView fails with the quoted field description when the id is absent, so every
		// one of these ids must exist in the layout held by source.
		view = (View) finder.findRequiredView(source, R.id.root_mien_toolbar, "field 'mRootMienToolbar'");
		target.mRootMienToolbar = (ViewGroup) finder.castView(view, R.id.root_mien_toolbar, "field 'mRootMienToolbar'");
		view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
		target.mIvClose = (ImageButton) finder.castView(view, R.id.iv_close, "field 'mIvClose'");
		view = (View) finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart'");
		target.mBtnStart = (Button) finder.castView(view, R.id.btn_start, "field 'mBtnStart'");
	}

	@Override
	public void reset(final T target) {
		target.mRootMienToolbar = null;
		target.mIvClose = null;
		target.mBtnStart = null;
	}
}
