/*
 * Binds SearchClassDialog's input, layouts, filter list and buttons from the inflated layout, and
 * routes clicks to the dialog's onClick. The clear, reset and ok views are required; each is both
 * stored and given a click listener. The close view is optional and is never stored. It gets a
 * listener only when the layout contains it.
 */
package com.bratanor.xst.dialog;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class SearchClassDialog$$ViewInjector<T extends com.bratanor.xst.dialog.SearchClassDialog> implements ButterKnife.Injector<T> {
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws if the id is missing and names the field in the message;
		// castView then casts the view to the field's declared type.
		target.etContentInput = finder.castView((View) finder.findRequiredView(source, R.id.et_content_input, "field 'etContentInput'"), R.id.et_content_input, "field 'etContentInput'");
		target.llSelectInput = finder.castView((View) finder.findRequiredView(source, R.id.ll_select_input, "field 'llSelectInput'"), R.id.ll_select_input, "field 'llSelectInput'");
		target.mRvFilter = finder.castView((View) finder.findRequiredView(source, R.id.rv_micro_lesson_filter, "field 'mRvFilter'"), R.id.rv_micro_lesson_filter, "field 'mRvFilter'");
		target.llRootView = finder.castView((View) finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'"), R.id.ll_rootView, "field 'llRootView'");
		View view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear'");
		target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
		// DebouncingOnClickListener ignores further clicks on any debounced view until the main
		// thread runs a re-enable step posted by the first click. It then calls doClick, which
		// passes the view to onClick, where the view's id selects the action.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The same local variable is reused for each view that is both bound and given a listener.
		view = finder.findRequiredView(source, R.id.bt_Reset, "field 'btReset'");
		target.btReset = finder.castView(view, R.id.bt_Reset, "field 'btReset'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk'");
		target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// findOptionalView returns null instead of throwing when the id is absent, hence the
		// check. Without a close view, the close branch of onClick is never reached.
		view = finder.findOptionalView(source, R.id.iv_close, null);
		if (view != null) {
			view.setOnClickListener(new DebouncingOnClickListener() {
				public void doClick(View p0) {
					target.onClick(p0);
				}
			});
		}
	}

	/**
	 * Only the stored fields are nulled; the click listeners stay on the views.
	 */
	public void reset(T target) {
		target.etContentInput = null;
		target.llSelectInput = null;
		target.mRvFilter = null;
		target.llRootView = null;
		target.ivClear = null;
		target.btReset = null;
		target.btOk = null;
	}
}
