/*
 * Lists category tags and lets the user pick at most three, keeping the picks in a list owned by
 * the caller. Each bind reads the selection from mSelectedList.contains, which relies on
 * MienCategoryTagVo equality. Each click toggles the view's selected state, recolours it through
 * setColor, and adds the tag to or removes it from that shared list. The caller sees every change
 * in its own list without any callback.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ResUtils;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.model.MienCategoryTagVo;

import java.util.List;

public class SelMienCategoryTagAdapter extends YGRecyclerViewAdapter<SelMienCategoryTagAdapter.ViewHolder, MienCategoryTagVo> {

	private List<MienCategoryTagVo> mSelectedList;

	public interface Callback {
		void onClick(int pos);
	}

	public SelMienCategoryTagAdapter(List<MienCategoryTagVo> list, List<MienCategoryTagVo> selectedList) {
		super(list);
		mSelectedList = selectedList;
	}

	@Override
	protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sel_mien_category_tag, parent, false);
		ViewHolder holder = new ViewHolder(v);
		return holder;
	}

	@Override
	protected void onBindViewHolderForData(final ViewHolder holder, int position) {
		final MienCategoryTagVo vo = mDataList.get(position);
		holder.mTvName.setText(vo.mName);
		// Selection is derived from the shared list on every bind rather than kept in the holder,
		// so a reused holder shows the right state for its new tag.
		setColor(holder.mTvName, mSelectedList.contains(vo), vo.mTypeId);
		holder.mTvName.setSelected(mSelectedList.contains(vo));
		holder.mTvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSelected = !holder.mTvName.isSelected();
				// Only a tap that would add a tag is blocked at three; deselecting always goes
				// through. With three tags chosen, tapping a fourth calls T.show and leaves both
				// the view and the list unchanged.
				if (isSelected && mSelectedList.size() == 3) {
					T.show("最多只能选3个");
					return;
				}
				holder.mTvName.setSelected(isSelected);
				setColor(holder.mTvName, isSelected, vo.mTypeId);
				if (isSelected) {
					mSelectedList.add(vo);
				} else {
					mSelectedList.remove(vo);
				}
			}
		});
	}

	/**
	 * When selected, the text turns white and the background drawable's level is set to typeId.
	 * When unselected, the text colour is looked up by name and the level becomes 11. For example,
	 * typeId 2 looks up the colour resource mien_category_tag_2.
	 */
	private void setColor(TextView tv, boolean isSelected, int typeId) {
		if (isSelected) {
			tv.setTextColor(EduSunApp.getInstance().getResources().getColor(android.R.color.white));
			tv.getBackground().setLevel(typeId);
		} else {
			tv.setTextColor(EduSunApp.getInstance().getResources().getColor(ResUtils.getColorIDByName(EduSunApp.getInstance(), "mien_category_tag_" + typeId)));
			tv.getBackground().setLevel(11);
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTvName;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}
}
