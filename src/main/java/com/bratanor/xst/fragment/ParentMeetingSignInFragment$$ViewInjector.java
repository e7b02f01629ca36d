/*
 * Binds the sign-in fragment's list, sign button and scroll view from the inflated layout onto its
 * fields, and routes sign-button clicks to the fragment's onClick. Because findRequiredView is
 * used, a layout missing any of these ids fails during injection rather than leaving a null field.
 */
package com.bratanor.xst.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class ParentMeetingSignInFragment$$ViewInjector<T extends ParentMeetingSignInFragment>
    implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRefreshRv'");
        target.mRefreshRv = finder.castView(view, R.id.rv_list, "field 'mRefreshRv'");
        view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
        target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.sv_sign, "field 'svSign'");
        target.svSign = finder.castView(view, R.id.sv_sign, "field 'svSign'");
    }

    /**
     * Nulls the three bound views so the fragment no longer references them after its view is
     * gone; inject must run again before they are used.
     */
    @Override
    public void reset(T target) {
        target.mRefreshRv = null;
        target.tvSign = null;
        target.svSign = null;
    }
}
