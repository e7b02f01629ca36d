/*
 * Binds the cover list screen's views into the activity. The refreshable list and the OK button
 * are required, and the toolbar's right button is optional; clicks on both buttons reach the
 * activity's onClick through debouncing listeners.
 */
package com.bratanor.xst.activity.publics;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class SelectCoverListActivity$$ViewInjector<T extends SelectCoverListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRefresh_layout = finder.castView(finder.findRequiredView(source, R.id.rv_list, "field 'mRefresh_layout'"), R.id.rv_list, "field 'mRefresh_layout'");
        View view;
        view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk'");
        target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The toolbar right button may be absent from the layout, so its click is wired only when
        // the finder returns a view.
        view = finder.findOptionalView(source, R.id.tvToolBarRight, null);
        if (null != view) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    /**
     * Clears only the two field references; listeners already set stay on their views.
     */
    @Override
    public void reset(T target) {
        target.mRefresh_layout = null;
        target.btOk = null;
    }
}
