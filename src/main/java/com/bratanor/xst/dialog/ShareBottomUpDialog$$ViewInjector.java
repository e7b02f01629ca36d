/*
 * Binds the four share text views of a ShareBottomUpDialog from an inflated layout and sends each
 * one's clicks to the dialog's onClick. inject looks up each id, casts the view into the matching
 * field and attaches a debouncing listener. reset sets the fields back to null so the dialog no
 * longer holds the views.
 */
package com.bratanor.xst.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class ShareBottomUpDialog$$ViewInjector<T extends ShareBottomUpDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, so the layout must contain all four
    // ids. The quoted string only names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_share_qq_friend, "field 'tvShareQqFriend'");
    target.tvShareQqFriend = finder.castView(view, R.id.tv_share_qq_friend, "field 'tvShareQqFriend'");
    // All four listeners call the same target.onClick, which tells the options apart by view id.
    // The debouncing wrapper drops a click that follows another too quickly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_share_qq_kj, "field 'tvShareQqKj'");
    target.tvShareQqKj = finder.castView(view, R.id.tv_share_qq_kj, "field 'tvShareQqKj'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_share_wx, "field 'tvShareWx'");
    target.tvShareWx = finder.castView(view, R.id.tv_share_wx, "field 'tvShareWx'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_share_wx_pyq, "field 'tvShareWxPyq'");
    target.tvShareWxPyq = finder.castView(view, R.id.tv_share_wx_pyq, "field 'tvShareWxPyq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the dialog's references are cleared; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.tvShareQqFriend = null;
    target.tvShareQqKj = null;
    target.tvShareWx = null;
    target.tvShareWxPyq = null;
  }
}
