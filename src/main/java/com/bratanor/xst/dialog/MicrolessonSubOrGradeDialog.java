/*
 * Shows a bottom-up dialog with a title, a done button and a grid of filter options supplied by a
 * BaseFilterAdapter. The constructor only stores the texts, the column count and the adapter.
 * initInflateView then inflates the layout, binds the views through ButterKnife and wires up the
 * grid. A tap on the done button hands control back to the adapter's done().
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DensityUtil;
import com.bratanor.widget.RecyclerViewGridItemDecoration;
import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BaseFilterAdapter;

public class MicrolessonSubOrGradeDialog extends BottomUpDialog implements View.OnClickListener {

	@InjectView(R.id.tv_done)
	TextView mTvDone;
	@InjectView(R.id.tv_title)
	TextView mTitle;
	@InjectView(R.id.rv_ranking_filter)
	RecyclerView mRvRankingFilter;
	BaseFilterAdapter mAdapter;
	String mTextRight;
	String mTextTitle;
	int spanCount;


	/**
	 * spanCount becomes the grid's column count, so it must be at least 1 or GridLayoutManager
	 * rejects it. The title and textRight may be null or empty.
	 */
	public MicrolessonSubOrGradeDialog(Activity activity, int spanCount, String textRight, String title,
	                                   BaseFilterAdapter adapter) {
		super(activity);
		mTextTitle = title;
		mTextRight = textRight;
		this.spanCount = spanCount;
		mAdapter = adapter;
	}

	@Override
	protected View initInflateView() {
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.dlg_ranking_filter, null);
		// Binding must come first, because the fields used below stay null until it runs.
		ButterKnife.inject(this, inflate);
		// A null or empty text keeps whatever label the layout already defines.
		if (!TextUtils.isEmpty(mTextTitle)) {
			mTitle.setText(mTextTitle);
		}
		if (!TextUtils.isEmpty(mTextRight)) {
			mTvDone.setText(mTextRight);
		}
		mTvDone.setOnClickListener(this);
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
		mRvRankingFilter.setLayoutManager(layoutManager);
		// 15dp is converted to pixels for the current screen density, e.g. 45px at density 3, and
		// the result is passed as both spacing arguments.
		int itemSpace = DensityUtil.dp2px(mContext, 15);
		mRvRankingFilter.addItemDecoration(new RecyclerViewGridItemDecoration(itemSpace, itemSpace));
		mRvRankingFilter.setAdapter(mAdapter);
		return inflate;
	}


	@Override
	public void onClick(View v) {
		// Only the done button is registered with this listener.
		if (v == mTvDone) {
			mAdapter.done();
		}
	}
}
