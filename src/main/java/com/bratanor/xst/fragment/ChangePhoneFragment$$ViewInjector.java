/*
 * Binds the fragment's seven views by resource ID into its package-visible fields through a
 * ButterKnife Finder, and hooks the code, cancel and OK buttons to the fragment's onClick; reset
 * clears the same fields.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class ChangePhoneFragment$$ViewInjector<T extends ChangePhoneFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from source, and castView fails when the view's
    // type does not fit the field; in both cases the quoted description names the field in the
    // failure.
    view = finder.findRequiredView(source, R.id.tv_old_phone_num, "field 'tvOldPhoneNum'");
    target.tvOldPhoneNum = finder.castView(view, R.id.tv_old_phone_num, "field 'tvOldPhoneNum'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.bt_code, "field 'btCode'");
    target.btCode = finder.castView(view, R.id.bt_code, "field 'btCode'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel'");
    target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk'");
    target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
  }

  @Override
  public void reset(T target) {
    target.tvOldPhoneNum = null;
    target.etPhone = null;
    target.etCode = null;
    target.btCode = null;
    target.btCancel = null;
    target.btOk = null;
    target.tvDesc = null;
  }
}
