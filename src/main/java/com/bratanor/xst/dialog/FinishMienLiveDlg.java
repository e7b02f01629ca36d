/*
 * Shows a confirmation dialog that the user can leave only through its three buttons. The
 * constructor stores the callback, onCreate binds the views and marks the dialog as created, and
 * updateButton then wires the buttons. Confirm and the third button each close the dialog and then
 * report the choice to the callback, while cancel only closes it.
 */
package com.bratanor.xst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bratanor.xst.R;

public class FinishMienLiveDlg extends Dialog {

	/**
	 * Set at the end of onCreate so that updateButton never touches button fields that are still
	 * null.
	 */
	private boolean mCreated = false;

	private View mRoot;

	private Button mBtnCancel;
	private Button mBtnConfirm;
	private Button mBtnBackend;

	/**
	 * Receives the confirm and backend choices. It is called without a null check, so it must be
	 * non-null.
	 */
	private Callback mCallback;

	public FinishMienLiveDlg(Context context, Callback call) {
		super(context, R.style.dialog_style);
		mCallback = call;
	}

	/**
	 * Shared listener that only closes the dialog and tells the callback nothing.
	 */
	private View.OnClickListener mClickDismiss = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_finish_mien_live);

		mRoot = findViewById(R.id.rl_root);

		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnBackend = (Button) findViewById(R.id.btn_backend);

		mCreated = true;
		
		updateButton();
	}

	/**
	 * Does nothing until onCreate has bound the views. After that, back presses and touches
	 * outside the dialog no longer close it, and the root view's click handler is removed.
	 */
	private void updateButton() {
		if (!mCreated) {
			return;
		}

		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(null);

		mRoot.setOnClickListener(null);

		mBtnCancel.setOnClickListener(mClickDismiss);
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so a callback that opens
				// another screen or dialog starts with this one already closing.
				dismiss();
				mCallback.onConfirm();
			}
		});
		mBtnBackend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				mCallback.onBackend();
			}
		});
	}

	public interface Callback {
		public void onConfirm();

		public void onBackend();
	}
}
