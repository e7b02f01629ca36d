/*
 * Binds mTvConfirm and mRvCategoryTag of a WhichCategoryTagDlg to the tv_confirm and
 * rv_category_tag views in the inflated layout, failing if either id is missing, and sets both
 * fields back to null in reset. No click listener is attached here; the dialog sets its own
 * listener on mTvConfirm.
 */
package com.bratanor.xst.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class WhichCategoryTagDlg$$ViewInjector<T extends WhichCategoryTagDlg> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm'");
    target.mTvConfirm = finder.castView(view, R.id.tv_confirm, "field 'mTvConfirm'");
    view = finder.findRequiredView(source, R.id.rv_category_tag, "field 'mRvCategoryTag'");
    target.mRvCategoryTag = finder.castView(view, R.id.rv_category_tag, "field 'mRvCategoryTag'");
  }

  @Override public void reset(T target) {
    target.mTvConfirm = null;
    target.mRvCategoryTag = null;
  }
}
