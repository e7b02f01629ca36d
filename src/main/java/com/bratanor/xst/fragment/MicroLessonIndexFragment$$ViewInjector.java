/*
 * Binds a MicroLessonIndexFragment to its inflated views. inject looks up views under source by
 * id, casts them into the fragment's fields and attaches click handlers, and reset clears those
 * fields again. Four views are required and four more are optional, getting a handler only when
 * found. Every handler is a DebouncingOnClickListener that passes the clicked view to
 * target.onClick, where the view id picks the action.
 */
package com.bratanor.xst.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;

public class MicroLessonIndexFragment$$ViewInjector<T extends MicroLessonIndexFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error ButterKnife raises when iv_more is
        // missing or has the wrong type. The same view is kept in view so its click handler can be
        // attached next.
        view = (View) finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
        target.ivMore = (ImageView) finder.castView(view, R.id.iv_more, "field 'ivMore'");
        // The debouncing listener ignores further clicks until the current one has been
        // dispatched, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.slidingTabs = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'"), R.id.sliding_tabs, "field 'slidingTabs'");
        target.actionbar = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'"), R.id.actionbar, "field 'actionbar'");
        target.vpContent = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'"), R.id.vp_content, "field 'vpContent'");

        // Optional lookups return null instead of failing, so these ids may be absent from the
        // layout. The null check then skips the handler.
        view = (View) finder.findOptionalView(source, R.id.iv_kj, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        view = (View) finder.findOptionalView(source, R.id.tv_selected_class, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        view = (View) finder.findOptionalView(source, R.id.tv_search_bar, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        view = (View) finder.findOptionalView(source, R.id.tv_left, null);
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
        // Only the four fields are cleared here. Listeners attached in inject stay on the views.
        target.ivMore = null;
        target.slidingTabs = null;
        target.actionbar = null;
        target.vpContent = null;
    }
}
