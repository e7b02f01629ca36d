/*
 * Binds a RightLocationViewHolder. After the base injector sets the shared chat-row views, inject
 * adds the location picture and its title text, and reset clears both after clearing the base
 * fields. A missing id or a view of the wrong type stops injection with an exception.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class RightLocationViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.RightLocationViewHolder>
    extends BaseRightViewHolder$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.chat_item_iv_loc_pic, "field 'mLocationPic'");
    target.mLocationPic = finder.castView(view, R.id.chat_item_iv_loc_pic, "field 'mLocationPic'");
    view = finder.findRequiredView(source, R.id.chat_item_tv_loc_tit, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.chat_item_tv_loc_tit, "field 'mLocation'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mLocationPic = null;
    target.mLocation = null;
  }
}
