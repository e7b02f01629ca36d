/*
 * Binds the parent replay fragment's own views after the superclass injector has bound the
 * inherited ones. The required child-switch layout is cast into mSwitchCls, and an optional
 * child-name view, if the layout has one, passes debounced clicks to the fragment's onClick; reset
 * clears the superclass bindings first and then mSwitchCls.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;
import com.bratanor.ygbase.view.SwitchClsLayout;

public class ClsReplayParFragment$$ViewInjector<T extends ClsReplayParFragment> extends ClsReplayFragment$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.switch_cls, "field 'mSwitchCls'");
        target.mSwitchCls = (SwitchClsLayout) finder.castView(view, R.id.switch_cls, "field 'mSwitchCls'");
        // findOptionalView returns null when the layout lacks this id, so no listener is attached
        // in that case.
        view = finder.findOptionalView(source, R.id.tv_child_name, null);
        if (view != null) {
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                View view) {
                            target.onClick(view);
                        }
                    });
        }
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.mSwitchCls = null;
    }
}
