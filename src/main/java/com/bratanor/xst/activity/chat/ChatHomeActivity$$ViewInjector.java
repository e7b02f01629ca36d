/*
 * Binds ChatHomeActivity's views by id into its package-private fields and sends clicks on
 * btn_back and tv_contacts to the activity's onClick through a debouncing listener. reset clears
 * the same six fields.
 */
package com.bratanor.xst.activity.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class ChatHomeActivity$$ViewInjector<T extends ChatHomeActivity> implements ButterKnife.Injector<T> {

    /**
     * findRequiredView throws if the layout lacks any of these ids, so all six views must exist in
     * the bound layout.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // A DebouncingOnClickListener ignores a click that arrives while another click is still
        // being handled, so a double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.syncPb, "field 'mPbSync'");
        target.mPbSync = (ProgressBar) finder.castView(view, R.id.syncPb, "field 'mPbSync'");
        view = finder.findRequiredView(source, R.id.tv_contacts, "field 'tvContacts'");
        target.tvContacts = (TextView) finder.castView(view, R.id.tv_contacts, "field 'tvContacts'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.contactsUnread, "field 'contactsUnread'");
        target.contactsUnread = (TextView) finder.castView(view, R.id.contactsUnread, "field 'contactsUnread'");
        view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
        target.actionbar = (RelativeLayout) finder.castView(view, R.id.actionbar, "field 'actionbar'");
    }

    /**
     * Sets all six fields to null so the activity no longer holds references to the views after it
     * is unbound.
     */
    public void reset(T target) {
        target.btnBack = null;
        target.title = null;
        target.mPbSync = null;
        target.tvContacts = null;
        target.contactsUnread = null;
        target.actionbar = null;
    }
}
