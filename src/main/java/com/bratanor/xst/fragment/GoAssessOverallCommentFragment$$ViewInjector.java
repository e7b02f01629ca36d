/*
 * Butter Knife binder for GoAssessOverallCommentFragment: inject finds the required rate
 * ExpandableListView in the source and casts it onto the target field, and reset clears that field
 * again.
 */
package com.bratanor.xst.fragment;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GoAssessOverallCommentFragment$$ViewInjector<T extends GoAssessOverallCommentFragment> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.elv_classcomment_rate = finder.castView(finder.findRequiredView(source, R.id.elv_classcomment_rate, "field 'elv_classcomment_rate'"), R.id.elv_classcomment_rate, "field 'elv_classcomment_rate'");
  }

  public void reset(T target) {
    target.elv_classcomment_rate = null;
  }
}
