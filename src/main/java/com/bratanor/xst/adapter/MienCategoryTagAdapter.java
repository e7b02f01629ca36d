/*
 * Shows a list of category tags, each a TextView whose background level follows the tag's type id,
 * and reports taps to its Callback by adapter position.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.xst.R;
import com.bratanor.xst.model.MienCategoryTagVo;

import java.util.List;

public class MienCategoryTagAdapter extends YGRecyclerViewAdapter<MienCategoryTagAdapter.ViewHolder, MienCategoryTagVo> {

	private Callback mCallback;

	public MienCategoryTagAdapter(List<MienCategoryTagVo> dataList, Callback callback) {
		super(dataList);
		mCallback = callback;
	}

	@Override
	protected MienCategoryTagAdapter.ViewHolder onCreateViewHolderForData(ViewGroup parent, int type) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mien_category_tag, parent, false);
		return new ViewHolder(view);
	}

	@Override
	protected void onBindViewHolderForData(MienCategoryTagAdapter.ViewHolder holder, final int position) {
		MienCategoryTagVo vo = mDataList.get(position);
		holder.mTvName.getBackground().setLevel(vo.mTypeId);
		holder.mTvName.setText(vo.mName);
		// Each bind sets a fresh listener that captures the position at bind time, so the callback
		// receives the index this row was last bound at.
		holder.mTvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.onClick(position);
			}
		});
	}

	@Override
	protected int getItemViewTypeForData(int postion) {
		// The type id doubles as the view type, although every type inflates the same layout.
		return mDataList.get(postion).mTypeId;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.tv_name)
		TextView mTvName;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}

	public interface Callback {
		void onClick(int position);
	}
}
