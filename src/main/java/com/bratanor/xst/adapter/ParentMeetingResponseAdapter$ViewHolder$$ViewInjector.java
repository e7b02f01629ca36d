/*
 * Binds each of the nine view fields of a ParentMeetingResponseAdapter.ViewHolder to its view in
 * the row layout by resource id, and clears them again. inject looks up each id through the
 * ButterKnife Finder as a required view and casts it to the field's declared type. reset nulls
 * every field so the holder no longer references the row's views. The ViewHolder constructor calls
 * ButterKnife.inject, which reaches this code, so the fields are filled as soon as the holder
 * exists.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ParentMeetingResponseAdapter$ViewHolder$$ViewInjector<T extends ParentMeetingResponseAdapter.ViewHolder> implements ButterKnife.Injector<T> {
	/**
	 * The string passed with each id names the target field and goes into the error the Finder
	 * raises when a required view is absent or has the wrong type, so a layout missing any of
	 * these ids fails here rather than later at bind time.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.tv_response, "field 'tvResponse'");
		target.tvResponse = (TextView) finder.castView(view, R.id.tv_response, "field 'tvResponse'");
		view = (View) finder.findRequiredView(source, R.id.tv_response_content, "field 'tvResponseContent'");
		target.tvResponseContent = (TextView) finder.castView(view, R.id.tv_response_content, "field 'tvResponseContent'");
		view = (View) finder.findRequiredView(source, R.id.tv_response_content_null, "field 'tvResponseContentNull'");
		target.tvResponseContentNull = (TextView) finder.castView(view, R.id.tv_response_content_null, "field 'tvResponseContentNull'");
		view = (View) finder.findRequiredView(source, R.id.bt_hide, "field 'bt_hide'");
		target.bt_hide = (TextView) finder.castView(view, R.id.bt_hide, "field 'bt_hide'");
		view = (View) finder.findRequiredView(source, R.id.bt_response, "field 'bt_response'");
		target.bt_response = (TextView) finder.castView(view, R.id.bt_response, "field 'bt_response'");
		view = (View) finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
		target.iv_status = (ImageView) finder.castView(view, R.id.iv_status, "field 'iv_status'");
		view = (View) finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
		// viewLine is declared as a plain View, so it is assigned without castView.
		target.viewLine = view;
		view = (View) finder.findRequiredView(source, R.id.rl_rootView, "field 'rlRootView'");
		target.rlRootView = (LinearLayout) finder.castView(view, R.id.rl_rootView, "field 'rlRootView'");
		view = (View) finder.findRequiredView(source, R.id.ll_left_content, "field 'll_left_content'");
		target.ll_left_content = (LinearLayout) finder.castView(view, R.id.ll_left_content, "field 'll_left_content'");
	}

	/**
	 * Clears the same nine fields inject sets; a field added to inject needs a matching line here.
	 */
	@Override public void reset(T target) {
		target.tvResponse = null;
		target.tvResponseContent = null;
		target.tvResponseContentNull = null;
		target.bt_hide = null;
		target.bt_response = null;
		target.iv_status = null;
		target.viewLine = null;
		target.rlRootView = null;
		target.ll_left_content = null;
	}
}
