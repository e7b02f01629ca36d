/*
 * Binds the live fragment's camera-switch image view on top of the views bound by the parent
 * injector.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyPhoneLiveFragment$$ViewInjector<T extends MyPhoneLiveFragment> extends MienBaseFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_switch, "field 'mIvSwitch'");
    target.mIvSwitch = (ImageView) finder.castView(view, R.id.iv_switch, "field 'mIvSwitch'");
  }

  /**
   * Calls the parent reset first, then clears the one field bound here.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mIvSwitch = null;
  }
}
