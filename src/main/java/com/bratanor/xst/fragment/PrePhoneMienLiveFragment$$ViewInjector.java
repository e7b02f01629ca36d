/*
 * Binds the four views of PrePhoneMienLiveFragment, including the camera switch image, into its
 * fields by resource id and casts each to the field's type. findRequiredView fails with the quoted
 * field description if an id is missing from the inflated layout. reset nulls all four fields.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class PrePhoneMienLiveFragment$$ViewInjector<T extends PrePhoneMienLiveFragment> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.root_mien_toolbar, "field 'mRootMienToolbar'");
		target.mRootMienToolbar = (ViewGroup) finder.castView(view, R.id.root_mien_toolbar, "field 'mRootMienToolbar'");
		view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
		target.mIvClose = (ImageButton) finder.castView(view, R.id.iv_close, "field 'mIvClose'");
		view = (View) finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart'");
		target.mBtnStart = (Button) finder.castView(view, R.id.btn_start, "field 'mBtnStart'");
		// mIvSwitch is the view that PrePhoneMienLiveFragment uses to switch the host's camera.
		view = (View) finder.findRequiredView(source, R.id.iv_switch, "field 'mIvSwitch'");
		target.mIvSwitch = (ImageView) finder.castView(view, R.id.iv_switch, "field 'mIvSwitch'");
	}

	@Override
	public void reset(final T target) {
		target.mRootMienToolbar = null;
		target.mIvClose = null;
		target.mBtnStart = null;
		target.mIvSwitch = null;
	}
}
