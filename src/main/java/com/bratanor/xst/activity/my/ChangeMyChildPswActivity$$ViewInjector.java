/*
 * Binds the views of the child-password screen to a ChangeMyChildPswActivity and wires its two
 * buttons. inject finds each required view by id and casts it into the matching field. The cancel
 * and ok buttons each get a debouncing listener that forwards the click to the activity's onClick,
 * where the view id chooses the action. reset nulls every bound field.
 */
package com.bratanor.xst.activity.my;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class ChangeMyChildPswActivity$$ViewInjector<T extends com.bratanor.xst.activity.my.ChangeMyChildPswActivity> implements ButterKnife.Injector<T>{
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
      target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
      view = finder.findRequiredView(source, R.id.et_psw, "field 'etPsw'");
      target.etPsw = finder.castView(view, R.id.et_psw, "field 'etPsw'");
      view = finder.findRequiredView(source, R.id.tv_change_pwd_desc, "field 'tvChangePwdDesc'");
      target.tvChangePwdDesc = finder.castView(view, R.id.tv_change_pwd_desc, "field 'tvChangePwdDesc'");
      view = finder.findRequiredView(source, R.id.et_again_psw, "field 'etAgainPsw'");
      target.etAgainPsw = finder.castView(view, R.id.et_again_psw, "field 'etAgainPsw'");
      view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
      target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
      view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel'");
      target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'");
      // DebouncingOnClickListener ignores clicks that come too close together, so a fast double
      // tap on cancel triggers finish only once. The click is forwarded to target.onClick with the
      // clicked view.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      // view is reused for the ok button, so the listener below attaches to bt_ok and not to
      // bt_cancel.
      view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk'");
      target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
      // Forwards to the same onClick as cancel. The activity tells the two buttons apart by view
      // id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    /**
     * The listeners stay on the button views themselves. Only the field references are cleared
     * here.
     */
    @Override public void reset(T target) {
      target.tvName = null;
      target.etPsw = null;
      target.tvChangePwdDesc = null;
      target.etAgainPsw = null;
      target.tvAccount = null;
      target.btCancel = null;
      target.btOk = null;
    }
  }
