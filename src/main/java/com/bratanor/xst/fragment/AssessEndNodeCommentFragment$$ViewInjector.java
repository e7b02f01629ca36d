/*
 * Binds the list, the input box, the submit button and two container layouts of
 * AssessEndNodeCommentFragment to views by id. It also routes clicks on the submit button to the
 * fragment's onClick. reset clears the five fields again.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class AssessEndNodeCommentFragment$$ViewInjector<T extends com.bratanor.xst.fragment.AssessEndNodeCommentFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The pull-to-refresh list is looked up under the rv_list id. A missing id or a wrong view
    // type fails with the quoted field description.
    target.mRefresh_layout = finder.castView(finder.findRequiredView(source, R.id.rv_list, "field 'mRefresh_layout'"), R.id.rv_list, "field 'mRefresh_layout'");
    target.etContentInput = finder.castView(finder.findRequiredView(source, R.id.et_content_input, "field 'etContentInput'"), R.id.et_content_input, "field 'etContentInput'");
    View view;
    // One lookup serves both the tvCommint field and the click handler, which is why its
    // description names the field and the method together.
    view = finder.findRequiredView(source, R.id.tv_commint, "field 'tvCommint' and method 'onClick'");
    target.tvCommint = finder.castView(view, R.id.tv_commint, "field 'tvCommint'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap triggers a single submit. doClick passes the clicked view on
    // to the fragment's onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.llInputRootview = finder.castView(finder.findRequiredView(source, R.id.ll_input_rootview, "field 'llInputRootview'"), R.id.ll_input_rootview, "field 'llInputRootview'");
    target.llRootView = finder.castView(finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'"), R.id.ll_rootView, "field 'llRootView'");
  }

  /**
   * Clears the same five fields that inject set. The click listener stays attached to the button
   * view itself.
   */
  @Override public void reset(T target) {
    target.mRefresh_layout = null;
    target.etContentInput = null;
    target.tvCommint = null;
    target.llInputRootview = null;
    target.llRootView = null;
  }
}
