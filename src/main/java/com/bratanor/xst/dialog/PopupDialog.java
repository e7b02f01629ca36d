/*
 * Wraps a plain Dialog built from the popup_dialog layout, with yes and no buttons and title and
 * content text views. Each showDialog call inflates a fresh layout, stores the new dialog and its
 * views in the public fields, and shows it. Callers fill in the title and content through those
 * fields. The remaining methods act on whichever dialog was created last.
 */
package com.bratanor.xst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.xst.R;

public class PopupDialog {

	public Context context;
	public TextView btn_yes;
	public TextView btn_no;
	public TextView content;
	public TextView title;
	/**
	 * Null until showDialog runs and replaced on every call, so only the latest dialog can be
	 * reached.
	 */
	public Dialog popdiaolg;

	public PopupDialog(Context context) {
		this.context = context;
	}

	/**
	 * A null listener leaves that button with no click handler.
	 */
	public void showDialog(View.OnClickListener listener_yes,
	                       View.OnClickListener listener_no) {
		popdiaolg = new Dialog(context, R.style.popdialog);
		LinearLayout layout =
				(LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_dialog, null);

		title = (TextView) layout.findViewById(R.id.pop_title);
		content = (TextView) layout.findViewById(R.id.pop_content);

		btn_yes = (TextView) layout.findViewById(R.id.pop_yes);
		btn_no = (TextView) layout.findViewById(R.id.pop_no);

		if (listener_yes != null) {
			btn_yes.setOnClickListener(listener_yes);
		}
		if (listener_no != null) {
			btn_no.setOnClickListener(listener_no);
		}
		popdiaolg.setContentView(layout);

		popdiaolg.show();
	}

	/**
	 * Same as the two-argument form, but can also relabel the yes button.
	 */
	public void showDialog(View.OnClickListener listener_yes,
	                       View.OnClickListener listener_no, String yes) {
		popdiaolg = new Dialog(context, R.style.popdialog);
		LinearLayout layout =
				(LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_dialog, null);
		title = (TextView) layout.findViewById(R.id.pop_title);
		content = (TextView) layout.findViewById(R.id.pop_content);

		btn_yes = (TextView) layout.findViewById(R.id.pop_yes);
		btn_no = (TextView) layout.findViewById(R.id.pop_no);

		if (listener_yes != null) {
			btn_yes.setOnClickListener(listener_yes);
		}
		if (listener_no != null) {
			btn_no.setOnClickListener(listener_no);
		}
		// A null or empty value keeps the layout's own label.
		if (yes != null && !"".equals(yes)) {
			btn_yes.setText(yes);
		}
		popdiaolg.setContentView(layout);
		popdiaolg.show();
	}

	/**
	 * Stops the back press from cancelling the dialog; does nothing before the first showDialog.
	 */
	public void ceancelDis() {
		if (popdiaolg != null) {
			popdiaolg.setCancelable(false);
		}
	}

	/**
	 * The isShowing check makes a repeated call a no-op.
	 */
	public void dismissDialog() {
		if (popdiaolg != null && popdiaolg.isShowing()) {
			popdiaolg.dismiss();
		}
	}

	/**
	 * GONE also removes the button's space from the layout. The null check makes this a no-op
	 * before showDialog.
	 */
	public void remmoveBtn_yes() {
		if (btn_yes != null) {

			btn_yes.setVisibility(View.GONE);
		}
	}

	public void remmoveBtn_No() {
		if (btn_no != null) {

			btn_no.setVisibility(View.GONE);
		}
	}
}
