/*
 * Binds the six widget fields of the teacher-selection fragment to views in its layout, and clears
 * them again. inject looks up each view by id in the given source, casts it to the field's widget
 * type and stores it on the target. reset sets every one of those fields back to null, so the
 * fragment no longer holds the views.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

// Generated code from Butter Knife. Do not modify!
public class CreateAssessSelTchFragment$$ViewInjector<T extends com.bratanor.xst.fragment.CreateAssessSelTchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field in the quoted text when the id is
    // absent, so all six views must exist in the layout; note that id tv fills mTvTip.
    view = finder.findRequiredView(source, R.id.btn, "field 'mBtn'");
    target.mBtn = (Button) finder.castView(view, R.id.btn, "field 'mBtn'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = (RecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
    target.mTvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = (EditText) finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'mRlSearch'");
    target.mRlSearch = (RelativeLayout) finder.castView(view, R.id.rl_search, "field 'mRlSearch'");
    view = finder.findRequiredView(source, R.id.tv, "field 'mTvTip'");
    target.mTvTip = (TextView) finder.castView(view, R.id.tv, "field 'mTvTip'");
  }

  @Override public void reset(T target) {
    target.mBtn = null;
    target.mRv = null;
    target.mTvCancel = null;
    target.mEtSearch = null;
    target.mRlSearch = null;
    target.mTvTip = null;
  }
}
