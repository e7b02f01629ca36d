/*
 * Binds four views of the node comment layout into the target fragment. For the submit view it
 * also installs a click listener that forwards to the target's onClick, wrapped in ButterKnife's
 * DebouncingOnClickListener so rapid repeat taps are filtered out. Every lookup is required, so a
 * missing id fails at bind time. reset only nulls the fields and leaves the listener on the view.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class AssessNodeCommentFragment$$ViewInjector<T extends com.bratanor.xst.fragment.AssessNodeCommentFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.et_content_input, "field 'etContentInput'");
    target.etContentInput = finder.castView(view, R.id.et_content_input, "field 'etContentInput'");
    view = finder.findRequiredView(source, R.id.tv_commint, "field 'tvCommint' and method 'onClick'");
    target.tvCommint = finder.castView(view, R.id.tv_commint, "field 'tvCommint'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          // The target's onClick switches on the view id, so this forwarding reaches the submit
          // path only for tv_commint.
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_input_rootview, "field 'llInputRootview'");
    target.llInputRootview = finder.castView(view, R.id.ll_input_rootview, "field 'llInputRootview'");
  }

  @Override public void reset(T target) {
    target.rv_list = null;
    target.etContentInput = null;
    target.tvCommint = null;
    target.llInputRootview = null;
  }
}
