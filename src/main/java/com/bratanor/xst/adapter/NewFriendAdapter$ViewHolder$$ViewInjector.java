/*
 * Binds the seven views of a new-friend request row (avatar, name, request time, reason, agree
 * button, agreed label and agreed time) to a NewFriendAdapter.ViewHolder by resource id, and reset
 * nulls each field. The adapter swaps the agree button against the agreed label and agreed time,
 * so all three must exist in item_new_friend even though only one side is visible at a time.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class NewFriendAdapter$ViewHolder$$ViewInjector<T extends NewFriendAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'mTvReason'");
    target.mTvReason = finder.castView(view, R.id.tv_reason, "field 'mTvReason'");
    // The agree button and the two agreed views are looked up together because every bind shows
    // one group and hides the other.
    view = finder.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree'");
    target.mBtnAgree = finder.castView(view, R.id.btn_agree, "field 'mBtnAgree'");
    view = finder.findRequiredView(source, R.id.tv_agreed, "field 'mTvAgreed'");
    target.mTvAgreed = finder.castView(view, R.id.tv_agreed, "field 'mTvAgreed'");
    view = finder.findRequiredView(source, R.id.tv_agreed_time, "field 'mTvAgreedTime'");
    target.mTvAgreedTime = finder.castView(view, R.id.tv_agreed_time, "field 'mTvAgreedTime'");
  }

  @Override public void reset(T target) {
    target.mIvHead = null;
    target.mTvUsername = null;
    target.mTvTime = null;
    target.mTvReason = null;
    target.mBtnAgree = null;
    target.mTvAgreed = null;
    target.mTvAgreedTime = null;
  }
}
