/*
 * Binds the list, text field, send button and character counter of the group SMS screen to the
 * activity's fields, then clears them. inject uses findRequiredView, so each of the four ids must
 * exist in the source before castView assigns it. reset nulls the same four fields.
 */
package com.bratanor.xst.activity.chat.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class GroupSmsActivity$$ViewInjector<T extends GroupSmsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'");
    target.mRefreshRv = finder.castView(view, R.id.refresh_rv, "field 'mRefreshRv'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend'");
    target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
    view = finder.findRequiredView(source, R.id.tv_content_count, "field 'mTvContentCount'");
    target.mTvContentCount = finder.castView(view, R.id.tv_content_count, "field 'mTvContentCount'");
  }

  /**
   * Clears exactly the fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.mRefreshRv = null;
    target.mEtContent = null;
    target.mBtnSend = null;
    target.mTvContentCount = null;
  }
}
