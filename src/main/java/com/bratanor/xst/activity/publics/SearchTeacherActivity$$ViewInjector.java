/*
 * Binds SearchTeacherActivity's input box, cancel label, clear icon and list to views found under
 * the given source. It routes clicks from cancel, clear and, when the layout has them, bt_ok and
 * bt_Reset to the activity's onClick. inject fills the fields; reset sets them back to null.
 */
package com.bratanor.xst.activity.publics;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class SearchTeacherActivity$$ViewInjector<T extends SearchTeacherActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails, quoting the description string, when the id is absent, so all
        // four of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.et_content_input, "field 'etContentInput'");
        target.etContentInput = finder.castView(view, R.id.et_content_input, "field 'etContentInput'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
        target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
        // The debouncing listener suppresses rapid repeat clicks, so a double tap on cancel
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear'");
        target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
        // These two buttons are optional: if the layout lacks one, no listener is set and nothing
        // fails. They have no field, so reset has nothing to clear for them.
        view = finder.findOptionalView(source, R.id.bt_ok, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.bt_Reset, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void reset(T target) {
        // Only fields are cleared; click listeners stay attached to the views.
        target.etContentInput = null;
        target.tv_cancel = null;
        target.ivClear = null;
        target.mRv = null;
    }
}
