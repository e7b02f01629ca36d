/*
 * Modal dialog that shows an update message, a download progress bar and two buttons whose clicks
 * go to a Callback. onCreate binds the views and sets mCreated. It then fills the text, shows or
 * hides the progress row according to isHideProgressBar, seeds the bar from mCurrProgress and
 * labels the buttons from mLevel and the progress. The getters expose the bar, its percent label
 * and both buttons so the caller can update them while the dialog is open.
 */
package com.bratanor.xst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratanor.xst.R;

public class UpdateDialog extends Dialog implements View.OnClickListener{
	public interface Callback {
		void cancel();

		void confirm();
	}

	private TextView mTv;
	private ProgressBar mProgressBar;
	private TextView mTvProgress;
	private Button mBtnCancel;
	private Button mBtnConfirm;

	/**
	 * Set in onCreate once the views are found. Until then, updateContent and updateButton return
	 * early without touching any view.
	 */
	private boolean mCreated = false;
	private String mLevel;
	private String mContent;
	private Callback mCallback;
	private int mCurrProgress;
	private boolean isHideProgressBar;  //是否隐藏进度条

	public UpdateDialog(Context context, String level, String content, int currProgress, Callback cb) {
		super(context, R.style.dialog_style);
		mLevel = level;
		mContent = content;
		mCurrProgress = currProgress;
		mCallback = cb;
	}

	public UpdateDialog(Context context, String level, String content, int currProgress,
			boolean isHideProgressBar, Callback cb) {
		super(context, R.style.dialog_style);
		mLevel = level;
		mContent = content;
		mCurrProgress = currProgress;
		mCallback = cb;
		this.isHideProgressBar = isHideProgressBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_update);

		mTv = (TextView) findViewById(R.id.tv);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mTvProgress = (TextView) findViewById(R.id.tv_progress);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

		mCreated = true;

		updateContent();
		if(isHideProgressBar){
			mTvProgress.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		} else {
			mTvProgress.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		}
		initProgressBar();
		updateButton();
	}

	private void updateContent() {
		if (!mCreated) {
			return;
		}
		mTv.setText(mContent);
	}

	private void initProgressBar() {
		// Uses a fixed 0 to 100 scale, so currProgress is a percentage. For example, 45 fills the
		// bar to 45 and shows "45%".
		mProgressBar.setMax(100);
		mProgressBar.setProgress(mCurrProgress);
		mTvProgress.setText(mCurrProgress + "%");
	}

	private void updateButton() {
		if (!mCreated) {
			return;
		}
		// Back presses and outside touches cannot close the dialog, so the two buttons are the
		// only way out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		// Only a value of exactly 100 switches the confirm label to the start-install text.
		if (mCurrProgress == 100) {
			mBtnConfirm.setText("开始安装");
		}

		// 2 强制更新
		if ("2".equals(mLevel)) {
			mBtnCancel.setText("退出程序");
		} else {
			mBtnCancel.setText("下次再说");
		}

		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compares by view identity, so it matches only the buttons that onCreate assigned.
		if(v == mBtnConfirm){
			mCallback.confirm();
		} else if(v == mBtnCancel) {
			mCallback.cancel();
		}
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public TextView getTvProgress() {
		return mTvProgress;
	}

	public Button getBtnCancel() {
		return mBtnCancel;
	}

	public Button getBtnConfirm() {
		return mBtnConfirm;
	}
}
