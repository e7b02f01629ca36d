/*
 * Binds the four views of the who-can-see screen into SelWhoViewFragment fields and clears them
 * again. inject looks up each id as a required view and casts it to the field's type, and reset
 * sets the same fields back to null.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * Injector for com.bratanor.xst.fragment.SelWhoViewFragment
 */
public class SelWhoViewFragment$$ViewInjector<T extends com.bratanor.xst.fragment.SelWhoViewFragment> implements ButterKnife.Injector<T> {

  /**
   * Every lookup is required, so a layout without one of these ids makes inject throw instead of
   * leaving a null field. The quoted text names the field in that error.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mCtvAll = (CheckedTextView) finder.castView((View) finder.findRequiredView(source, R.id.ctv_all, "field 'mCtvAll'"), R.id.ctv_all, "field 'mCtvAll'");
    target.mCtvPart = (CheckedTextView) finder.castView((View) finder.findRequiredView(source, R.id.ctv_part, "field 'mCtvPart'"), R.id.ctv_part, "field 'mCtvPart'");
    target.mRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
    target.mBtnConfirm = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'"), R.id.btn_confirm, "field 'mBtnConfirm'");
  }

  /**
   * Nulls exactly the four fields inject set, so the fragment keeps no view references after
   * reset.
   */
  @Override public void reset(T target) {
    target.mCtvAll = null;
    target.mCtvPart = null;
    target.mRv = null;
    target.mBtnConfirm = null;
  }
}
