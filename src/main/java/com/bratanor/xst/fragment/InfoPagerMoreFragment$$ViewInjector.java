/*
 * Binds InfoPagerMoreFragment's two count TextViews and two container LinearLayouts by layout id.
 * It sends clicks on both containers to the fragment's onClick. findRequiredView fails if an id is
 * missing from the layout. reset clears all four fields.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class InfoPagerMoreFragment$$ViewInjector<T extends InfoPagerMoreFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_collect_num, "field 'tvCollectNum'");
        target.tvCollectNum = finder.castView(view, R.id.tv_collect_num, "field 'tvCollectNum'");
        view = finder.findRequiredView(source, R.id.ll_collect, "field 'llCollect'");
        target.llCollect = finder.castView(view, R.id.ll_collect, "field 'llCollect'");
        // Debouncing drops a second click that arrives right after the first, so one tap opens one
        // screen.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_like_num, "field 'tvLikeNum'");
        target.tvLikeNum = finder.castView(view, R.id.tv_like_num, "field 'tvLikeNum'");
        view = finder.findRequiredView(source, R.id.ll_like, "field 'llLike'");
        target.llLike = finder.castView(view, R.id.ll_like, "field 'llLike'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void reset(T target) {
        target.tvCollectNum = null;
        target.llCollect = null;
        target.tvLikeNum = null;
        target.llLike = null;
    }
}
