/*
 * Shows classes as toggleable labels and keeps the chosen Class1Vo objects in a list owned by the
 * caller. Rows are WrapItem wrappers, and one without a class is bound as a blank slot. A click
 * flips the label's selected state, adds the class to or removes it from mSelectedList, and then
 * tells Callback. The list is therefore already updated when selectChange runs. getSpanSize
 * supplies grid span sizes per row type.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.Class1Vo;

import java.util.List;

public class SelWhoViewAdapter extends YGRecyclerViewAdapter<SelWhoViewAdapter.ViewHolder, SelWhoViewAdapter.WrapItem> {

	private List<Class1Vo> mSelectedList;
	private Callback mCallback;

	public interface Callback {
		void selectChange(Class1Vo vo, boolean isChecked);
	}

	public SelWhoViewAdapter(List<WrapItem> list, List<Class1Vo> selectedList, Callback callback) {
		super(list);
		mSelectedList = selectedList;
		mCallback = callback;
	}

	@Override
	public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sel_who_view, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolderForData(final ViewHolder holder, int position) {
		final WrapItem wrapItem = mDataList.get(position);
		final Class1Vo vo = wrapItem.mCls;
		// A WrapItem with a null class hides the label and returns before any listener is set,
		// which leaves an empty cell.
		if (vo == null) {
			holder.mTvCls.setVisibility(View.GONE);
			return;
		}
		holder.mTvCls.setVisibility(View.VISIBLE);
		holder.mTvCls.setText(vo.getClsName());
		// The selected state comes from the shared list on each bind, using Class1Vo equality, so
		// recycled holders show the current choice.
		holder.mTvCls.setSelected(mSelectedList.contains(vo));
		holder.mTvCls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSelected = !holder.mTvCls.isSelected();
				holder.mTvCls.setSelected(isSelected);
				if (isSelected) {
					mSelectedList.add(vo);
				} else {
					mSelectedList.remove(vo);
				}
				mCallback.selectChange(vo, isSelected);
			}
		});
	}

	// Special item types span the whole row of the two-column grid
	public int getSpanSize(int pos) {
		// For example, an ordinary class row matches none of the three special types and gets 1,
		// while an empty-view row gets 2.
		if (getItemViewType(pos) != TYPE_WAITING && getItemViewType(pos) != TYPE_ERROR && getItemViewType(pos) != TYPE_EMPTY_VIEW) {
			return 1;
		}
		return 2;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTvCls;

		ViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Pairs a class with two indexes. mCls may be null, which the bind method treats as a blank
	 * slot.
	 */
	public static class WrapItem {
		public int mGradeIndex;
		public int mClsIndex;
		public Class1Vo mCls;

		public WrapItem(int gradeIndex, int clsIndex, Class1Vo cls) {
			mGradeIndex = gradeIndex;
			mClsIndex = clsIndex;
			mCls = cls;
		}
	}
}
