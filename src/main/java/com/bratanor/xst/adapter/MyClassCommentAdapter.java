/*
 * Shows AssessDetialMyCommentVo items as rows with the question as the title and the comment as
 * the content. It only displays data and sets no click handling. It reads straight from the list
 * given to its constructor, so changes to that list appear only after the adapter is notified.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.AssessDetialMyCommentVo;

import java.util.ArrayList;

public class MyClassCommentAdapter extends
		RecyclerView.Adapter<MyClassCommentAdapter.ViewHolder> {

	private LayoutInflater mInflater;
	Context context;
	ArrayList<AssessDetialMyCommentVo> assessDetialMyCommentVos;

	public MyClassCommentAdapter(Context context, ArrayList<AssessDetialMyCommentVo> assessDetialMyCommentVos) {
		this.context = context;
		this.assessDetialMyCommentVos = assessDetialMyCommentVos;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The inflater is taken from the parent's context on every create; the context field is
		// not used for it.
		mInflater = LayoutInflater.from(parent.getContext());

		View view = mInflater.inflate(R.layout.item_myclasscomment, parent,
				false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		// Both texts come from the same position. The list must still hold that index when the row
		// is bound.
		holder.tv_myclasscomment_title.setText(assessDetialMyCommentVos.get(position).getQuestion());
		holder.tv_myclasscomment_content.setText(assessDetialMyCommentVos.get(position).getComment());
	}

	@Override
	public int getItemCount() {
		// Returns 0 whenever ListUtils.isEmpty is true, so size() is only reached when that check
		// passes.
		return ListUtils.isEmpty(assessDetialMyCommentVos) ? 0
				: assessDetialMyCommentVos.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.tv_myclasscomment_title)
		TextView tv_myclasscomment_title;
		@InjectView(R.id.tv_myclasscomment_content)
		TextView tv_myclasscomment_content;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}
}
