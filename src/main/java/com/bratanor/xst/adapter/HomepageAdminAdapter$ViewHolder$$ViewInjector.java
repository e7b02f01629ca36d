package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * Fills the fields of HomepageAdminAdapter.ViewHolder from the item view, following the
 * annotations on that class.
 */
public class HomepageAdminAdapter$ViewHolder$$ViewInjector<T extends HomepageAdminAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // 'id.root_section' for an optional field with Type: RelativeLayout
    view = (View) finder.findOptionalView(source, R.id.root_section, null);
    target.mRootSection = (RelativeLayout) finder.castView(view, R.id.root_section, "field 'mRootSection'");
    // 'id.root_ranking' for an optional field with Type: LinearLayout
    view = (View) finder.findOptionalView(source, R.id.root_ranking, null);
    target.mRootRanking = (LinearLayout) finder.castView(view, R.id.root_ranking, "field 'mRootRanking'");

    // tv_name is the only required view, so every layout bound to this holder must contain it or
    // injection fails, naming this field.
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
    // 'id.tv_num_1' for an optional field with Type: TextView
    view = (View) finder.findOptionalView(source, R.id.tv_num_1, null);
    target.mTvNum1 = (TextView) finder.castView(view, R.id.tv_num_1, "field 'mTvNum1'");
    // 'id.tv_label_1' for an optional field with Type: TextView
    view = (View) finder.findOptionalView(source, R.id.tv_label_1, null);
    target.mTvLabel1 = (TextView) finder.castView(view, R.id.tv_label_1, "field 'mTvLabel1'");
    // 'id.tv_num_2' for an optional field with Type: TextView
    view = (View) finder.findOptionalView(source, R.id.tv_num_2, null);
    target.mTvNum2 = (TextView) finder.castView(view, R.id.tv_num_2, "field 'mTvNum2'");
    // 'id.tv_label_2' for an optional field with Type: TextView
    view = (View) finder.findOptionalView(source, R.id.tv_label_2, null);
    target.mTvLabel2 = (TextView) finder.castView(view, R.id.tv_label_2, "field 'mTvLabel2'");
  }

  /**
   * Clears every injected reference, so the holder's views must not be used after a reset.
   */
  @Override public void reset(T target) {
    target.mRootSection = null;
    target.mRootRanking = null;
    target.mTvName = null;
    target.mTvNum1 = null;
    target.mTvLabel1 = null;
    target.mTvNum2 = null;
    target.mTvLabel2 = null;
  }
}
