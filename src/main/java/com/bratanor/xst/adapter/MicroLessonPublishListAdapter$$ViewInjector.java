/*
 * Wires clicks on the bt_publish and rl_content views, when found in the source, to the adapter's
 * onClick through Butter Knife's DebouncingOnClickListener, which drops rapid repeat clicks. Both
 * lookups are optional, so a missing view is skipped. reset has nothing to clear because no fields
 * are assigned.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class MicroLessonPublishListAdapter$$ViewInjector<T extends MicroLessonPublishListAdapter> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.bt_publish, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.rl_content, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    }
  }

  @Override public void reset(T target) {
  }
}
