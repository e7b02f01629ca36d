/*
 * Binds eight views of a BaseRankingActivity screen to its fields by resource id, and clears them
 * again. inject looks up each id in source through the ButterKnife finder and casts the view to
 * the field's type. findRequiredView throws when the id has no view, and castView throws when the
 * view has another type; the quoted field name in each call shows up in that message. reset nulls
 * the same fields so the activity keeps no view references afterwards.
 */
package com.bratanor.xst.activity.publics;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshListView;
import com.bratanor.xst.R;

@SuppressWarnings("unchecked")
public class BaseRankingActivity$$ViewInjector<T extends com.bratanor.xst.activity.publics.BaseRankingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of calls finds a view and then assigns
        // it to its field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg'");
        target.mTvMsg = (TextView) finder.castView(view, R.id.tv_msg, "field 'mTvMsg'");
        view = (View) finder.findRequiredView(source, R.id.tv_search_name, "field 'mTvSearchName'");
        target.mTvSearchName = (TextView) finder.castView(view, R.id.tv_search_name, "field 'mTvSearchName'");
        view = (View) finder.findRequiredView(source, R.id.iv_search_close, "field 'mIvSearchClose'");
        target.mIvSearchClose = (ImageView) finder.castView(view, R.id.iv_search_close, "field 'mIvSearchClose'");
        view = (View) finder.findRequiredView(source, R.id.rl_search_root, "field 'mRlSearchRoot'");
        target.mRlSearchRoot = (RelativeLayout) finder.castView(view, R.id.rl_search_root, "field 'mRlSearchRoot'");
        // The view under refresh_lv must really be a PullToRefreshListView, because the activity
        // drives paging and the pull-down and pull-up indicators through this field.
        view = (View) finder.findRequiredView(source, R.id.refresh_lv, "field 'mRefreshLv'");
        target.mRefreshLv = (PullToRefreshListView) finder.castView(view, R.id.refresh_lv, "field 'mRefreshLv'");
        view = (View) finder.findRequiredView(source, R.id.tv_ranking_date, "field 'mTvRankingDate'");
        target.mTvRankingDate = (TextView) finder.castView(view, R.id.tv_ranking_date, "field 'mTvRankingDate'");
        view = (View) finder.findRequiredView(source, R.id.tv_ranking_filter, "field 'mTvRankingFilter'");
        target.mTvRankingFilter = (TextView) finder.castView(view, R.id.tv_ranking_filter, "field 'mTvRankingFilter'");
        view = (View) finder.findRequiredView(source, R.id.tv_ranking_sort, "field 'mTvRankingSort'");
        target.mTvRankingSort = (TextView) finder.castView(view, R.id.tv_ranking_sort, "field 'mTvRankingSort'");
    }

    @Override
    public void reset(T target) {
        // reset must clear the same set of fields that inject assigns, so a new binding needs a
        // matching null here.
        target.mTvMsg = null;
        target.mTvSearchName = null;
        target.mIvSearchClose = null;
        target.mRlSearchRoot = null;
        target.mRefreshLv = null;
        target.mTvRankingDate = null;
        target.mTvRankingFilter = null;
        target.mTvRankingSort = null;
    }
}
