/*
 * Shows a bottom-up dialog with a done button and a three-column grid of ranking filter options
 * from a RankingFilterAdapter. The adapter supplies the items and also decides how many columns
 * each item spans. The done button forwards to the adapter's done().
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DensityUtil;
import com.bratanor.widget.RecyclerViewGridItemDecoration;
import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.RankingFilterAdapter;

public class RankingFilterDialog extends BottomUpDialog implements View.OnClickListener {

	@InjectView(R.id.tv_done)
	TextView mTvDone;
	@InjectView(R.id.rv_ranking_filter)
	RecyclerView mRvRankingFilter;
	private RankingFilterAdapter mAdapter;

	public RankingFilterDialog(Activity activity, RankingFilterAdapter adapter) {
		super(activity);
		mAdapter = adapter;
	}

	@Override
	protected View initInflateView() {
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.dlg_ranking_filter, null);
		// Binding must come before the listener and grid setup, since both use the bound fields.
		ButterKnife.inject(this, inflate);
		mTvDone.setOnClickListener(this);
		// The adapter's span sizes are measured against this fixed count of 3, so each must lie
		// between 1 and 3. For example, three items of span 1 share a row, while an item of span 3
		// fills a row alone.
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return mAdapter.getSpanSize(position);
			}
		});
		mRvRankingFilter.setLayoutManager(layoutManager);
		// 15dp is converted to pixels for the current density and used for both spacing arguments.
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
