/*
 * Binds the search screen's views into the fragment. The text field, the right-hand text view and
 * the search bar layout are looked up by id and stored, and the right-hand view also gets a click
 * listener. reset sets all three fields back to null.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class MicroLessonSearchFragment$$ViewInjector<T extends MicroLessonSearchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_bar, "field 'etSearchBar'");
    target.etSearchBar = finder.castView(view, R.id.et_search_bar, "field 'etSearchBar'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // The debouncing listener drops rapid repeated taps and passes the click on to the fragment's
    // onClick, which ends the search by calling exit.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_search_bar, "field 'llSearchBar'");
    target.llSearchBar = finder.castView(view, R.id.ll_search_bar, "field 'llSearchBar'");
  }

  @Override public void reset(T target) {
    target.etSearchBar = null;
    target.tvRight = null;
    target.llSearchBar = null;
  }
}
