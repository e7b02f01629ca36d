/*
 * Binds the four views of the admin assessment list layout into the target fragment's fields and
 * clears them again on reset. Each view is found with findRequiredView, so a layout that lacks one
 * of these ids fails at bind time, and the quoted field name appears in the error message. Casting
 * goes through castView, so a view of the wrong type fails at bind time as well.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class AssessListAdminFragment$$ViewInjector<T extends com.bratanor.xst.fragment.AssessListAdminFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_lv, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_lv, "field 'mRefreshListView'");
    view = finder.findRequiredView(source, R.id.tv_search_name, "field 'mTvSearchName'");
    target.mTvSearchName = finder.castView(view, R.id.tv_search_name, "field 'mTvSearchName'");
    view = finder.findRequiredView(source, R.id.iv_search_close, "field 'mIvSearchClose'");
    target.mIvSearchClose = finder.castView(view, R.id.iv_search_close, "field 'mIvSearchClose'");
    view = finder.findRequiredView(source, R.id.rl_search_root, "field 'mRlSearchRoot'");
    target.mRlSearchRoot = finder.castView(view, R.id.rl_search_root, "field 'mRlSearchRoot'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to its old view hierarchy; a later
   * inject call assigns them again.
   */
  @Override public void reset(T target) {
    target.mRefreshListView = null;
    target.mTvSearchName = null;
    target.mIvSearchClose = null;
    target.mRlSearchRoot = null;
  }
}
