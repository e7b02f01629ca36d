/*
 * Binds the four view fields of a ParentMeetingSignInAdapter.ViewHolder to views in the sign-in
 * row layout through ButterKnife's Finder, and nulls them again in reset.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ParentMeetingSignInAdapter$ViewHolder$$ViewInjector<T extends ParentMeetingSignInAdapter.ViewHolder> implements ButterKnife.Injector<T> {
	/**
	 * Every lookup is required, so the row layout must contain all four ids; castView checks each
	 * against the field's declared type.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.tv_sign_parent_name, "field 'tvSignParentName'");
		target.tvSignParentName = (TextView) finder.castView(view, R.id.tv_sign_parent_name, "field 'tvSignParentName'");
		view = (View) finder.findRequiredView(source, R.id.tv_sign_time, "field 'tvSignTime'");
		target.tvSignTime = (TextView) finder.castView(view, R.id.tv_sign_time, "field 'tvSignTime'");
		view = (View) finder.findRequiredView(source, R.id.tv_sign_num, "field 'tvSignNum'");
		target.tvSignNum = (TextView) finder.castView(view, R.id.tv_sign_num, "field 'tvSignNum'");
		view = (View) finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
		// view_line is a plain View field, so no cast is needed.
		target.view_line = view;
	}

	@Override public void reset(T target) {
		target.tvSignParentName = null;
		target.tvSignTime = null;
		target.tvSignNum = null;
		target.view_line = null;
	}
}
