/*
 * Binds QrActivity's QR image, two description texts, save button and capture container by id into
 * its fields. Only the save button gets a click listener, which sends debounced clicks to the
 * activity's onClick; reset sets all five fields back to null.
 */
package com.bratanor.xst.activity.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class QrActivity$$ViewInjector<T extends QrActivity> implements ButterKnife.Injector<T> {

    /**
     * findRequiredView throws if the layout lacks any of these ids.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.iv_qr, "field 'ivQr'");
        target.ivQr = (ImageView) finder.castView(view, R.id.iv_qr, "field 'ivQr'");
        view = finder.findRequiredView(source, R.id.tv_qr_desc2, "field 'tvQrDesc2'");
        target.tvQrDesc2 = (TextView) finder.castView(view, R.id.tv_qr_desc2, "field 'tvQrDesc2'");
        view = finder.findRequiredView(source, R.id.tv_qr_desc1, "field 'tvQrDesc1'");
        target.tvQrDesc1 = (TextView) finder.castView(view, R.id.tv_qr_desc1, "field 'tvQrDesc1'");
        view = finder.findRequiredView(source, R.id.bt_save, "field 'btSave'");
        target.btSave = (Button) finder.castView(view, R.id.bt_save, "field 'btSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_qrcode, "field 'rlQrcode'");
        target.rlQrcode = (RelativeLayout) finder.castView(view, R.id.rl_qrcode, "field 'rlQrcode'");
    }

    /**
     * Clears every bound view so the activity holds no view references after it is unbound.
     */
    public void reset(T target) {
        target.ivQr = null;
        target.tvQrDesc2 = null;
        target.tvQrDesc1 = null;
        target.btSave = null;
        target.rlQrcode = null;
    }
}
