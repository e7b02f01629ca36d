/*
 * Binds a picture row's holder by running the base injector and then binding the GridView under
 * gv_pic; reset clears the base fields and then that grid.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MienAdapter$PicViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.MienAdapter.PicViewHolder> extends com.bratanor.xst.adapter.MienAdapter$BaseViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gv_pic, "field 'mGvPic'");
    // On bind, MienAdapter gives this grid a MienPicAdapter.
    target.mGvPic = (android.widget.GridView) finder.castView(view, R.id.gv_pic, "field 'mGvPic'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mGvPic = null;
  }
}
