/*
 * Binds the tab pager and the sliding tab strip of the assessment home screen onto the target's
 * fields by view id. It fails if either view is missing, and sets both fields back to null on
 * reset. It has no parent binder to call first.
 */
package com.bratanor.xst.activity.assess;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;

// Generated code from Butter Knife. Do not modify!
public class AssessHomeActivity$$ViewInjector<T extends AssessHomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_content_classevaluation, "field 'vp_content_classevaluation'");
    target.vp_content_classevaluation = finder.castView(view, R.id.vp_content_classevaluation, "field 'vp_content_classevaluation'");
    view = finder.findRequiredView(source, R.id.stl_common, "field 'mStl'");
    target.mStl = finder.castView(view, R.id.stl_common, "field 'mStl'");
  }

  @Override public void reset(T target) {
    target.vp_content_classevaluation = null;
    target.mStl = null;
  }
}
