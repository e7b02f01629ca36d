/*
 * Binds MyChildAccountAdapter.ViewHolder's sex icon, content text and root layout from source by
 * id. findRequiredView fails if an id is missing, and castView casts to the field's type. reset
 * nulls all three fields so the holder drops its view references.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyChildAccountAdapter$ViewHolder$$ViewInjector<T extends MyChildAccountAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of steps finds one required view, then casts and assigns it. The quoted field name
   * is used in error messages.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'");
    target.llRootView = finder.castView(view, R.id.ll_rootView, "field 'llRootView'");
  }

  /**
   * Nulls every bound field. It must cover the same fields that inject sets.
   */
  @Override public void reset(T target) {
    target.ivSex = null;
    target.tvContent = null;
    target.llRootView = null;
  }
}
