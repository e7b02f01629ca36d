/*
 * On inject, the location name and coordinate labels, the address field and the open-map and send
 * buttons of MapLocActivity are bound by id, and reset sets the same five fields to null. Every
 * view is looked up as required, so a layout missing any of these ids stops binding.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MapLocActivity$$ViewInjector<T extends com.bratanor.xst.activity.chat.conversation.MapLocActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_location_name, "field 'mTvLocationName'");
    target.mTvLocationName = finder.castView(view, R.id.tv_location_name, "field 'mTvLocationName'");
    view = finder.findRequiredView(source, R.id.tv_location_coord, "field 'mTvLocationCoord'");
    target.mTvLocationCoord = finder.castView(view, R.id.tv_location_coord, "field 'mTvLocationCoord'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.btn_open_map, "field 'mBtnOpenMap'");
    target.mBtnOpenMap = finder.castView(view, R.id.btn_open_map, "field 'mBtnOpenMap'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend'");
    target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
  }

  /**
   * Clearing the fields drops the view references once the activity is unbound; any new field
   * bound in inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mTvLocationName = null;
    target.mTvLocationCoord = null;
    target.mEtAddress = null;
    target.mBtnOpenMap = null;
    target.mBtnSend = null;
  }
}
