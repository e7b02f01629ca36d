/*
 * Shows classes grouped by grade in a RecyclerView where class rows can be checked. The
 * constructor turns a grade-to-classes map into one single-check group per entry, titled with the
 * map key. The base adapter then creates group and child holders and calls the bind methods below.
 * Check marks come from each class model's mSelected flag, and group headers turn an arrow between
 * expanded and collapsed.
 */
package com.bratanor.xst.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.xst.R;
import com.bratanor.xst.model.CreateAssessClassVo;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建考评(选择班级)adapter
 */
public class CreateAssessSelClsAdapter extends CheckableChildRecyclerViewAdapter<CreateAssessSelClsAdapter.AssessGroupViewHolder, CreateAssessSelClsAdapter.AssessChildViewHolder> {

	public CreateAssessSelClsAdapter(Map<String, List<CreateAssessClassVo>> map) {
		super(genGroupVo(map));
	}

	/**
	 * Group order follows the map's iteration order, and an empty map gives no groups. Each group
	 * holds the map's own class list for that key.
	 */
	private static List<AssessClassGroup> genGroupVo(Map<String, List<CreateAssessClassVo>> grade2Cls) {
		List<AssessClassGroup> groupList = new ArrayList<>(grade2Cls.size());
		for (Map.Entry<String, List<CreateAssessClassVo>> entry : grade2Cls.entrySet())
		{
			groupList.add(new AssessClassGroup(entry.getKey(), entry.getValue()));
		}
		return groupList;
	}

	@Override
	public AssessChildViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_assess_child_single, parent, false);
		return new AssessChildViewHolder(view);
	}

	@Override
	public void onBindCheckChildViewHolder(AssessChildViewHolder holder, int flatPosition, CheckedExpandableGroup group, int childIndex) {
		CreateAssessClassVo subGroup = (CreateAssessClassVo) group.getItems().get(childIndex);
		// The teacher adapter inflates this same child layout and uses mTv as its grade label.
		// Here it is always hidden.
		holder.mTv.setVisibility(View.GONE);
		holder.mCtv.setText(subGroup.getClassName());
		holder.mCtv.setChecked(subGroup.mSelected == 1); // 1: 已选中
	}

	@Override
	public AssessGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_assess_group, parent, false);
		return new AssessGroupViewHolder(view);
	}

	@Override
	public void onBindGroupViewHolder(AssessGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
		holder.mTv.setText(group.getTitle());
	}

	class AssessGroupViewHolder extends GroupViewHolder {
		@InjectView(R.id.iv) ImageView mIv;
		@InjectView(R.id.tv) TextView mTv;

		public AssessGroupViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}

		/**
		 * Turns the arrow to 180 degrees while expanded and back to 0 when collapsed, with no
		 * animation.
		 */
		@Override
		public void expand() {
			mIv.setRotation(180);
		}

		@Override
		public void collapse() {
			mIv.setRotation(0);
		}

		private void animateExpand() {
			// Rotates from 360 to 180 degrees around the view's centre over 200 ms. Fill-after
			// keeps the final angle once the animation ends.
			RotateAnimation rotate = new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(200);
			rotate.setFillAfter(true);
			mIv.setAnimation(rotate);
		}

		private void animateCollapse() {
			// The reverse turn, from 180 back to 360 degrees, with the same pivot and duration.
			RotateAnimation rotate = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(200);
			rotate.setFillAfter(true);
			mIv.setAnimation(rotate);
		}
	}

	class AssessChildViewHolder extends CheckableChildViewHolder {
		@InjectView(R.id.tv) TextView mTv;
		@InjectView(R.id.ctv) CheckedTextView mCtv;

		public AssessChildViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}

		@Override
		public Checkable getCheckable() {
			return mCtv;
		}
	}

	/**
	 * A single-check group, so the library keeps at most one checked class per grade.
	 */
	private static class AssessClassGroup extends SingleCheckExpandableGroup {

		AssessClassGroup(String title, List items) {
			super(title, items);
		}
	}
}
