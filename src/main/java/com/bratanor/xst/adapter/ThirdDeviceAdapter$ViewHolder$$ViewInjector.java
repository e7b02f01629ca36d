/*
 * Binds the three view fields of a ThirdDeviceAdapter row holder, the root container, the device
 * name text and the selection image, to views found by id in the source, and clears all three in
 * reset.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ThirdDeviceAdapter$ViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.ThirdDeviceAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Each required lookup fails with the quoted field name if the id is missing.
    target.mRootDevice = finder.castView(finder.findRequiredView(source, R.id.root_device, "field 'mRootDevice'"), R.id.root_device, "field 'mRootDevice'");
    target.mTvDeviceName = finder.castView(finder.findRequiredView(source, R.id.tv_device_name, "field 'mTvDeviceName'"), R.id.tv_device_name, "field 'mTvDeviceName'");
    target.mIvSelected = finder.castView(finder.findRequiredView(source, R.id.iv_selected, "field 'mIvSelected'"), R.id.iv_selected, "field 'mIvSelected'");
  }

  public void reset(T target) {
    target.mRootDevice = null;
    target.mTvDeviceName = null;
    target.mIvSelected = null;
  }
}
