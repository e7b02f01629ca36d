/*
 * Lists parent meetings in a RecyclerView built on YGRecyclerViewAdapter, whose mDataList holds
 * the ParentsMeetListBean rows. Binding tags the row, the change/delete button and the cancel
 * button with the row position, and tags the first two with the meeting status. It then styles the
 * answer counter by the current user's role, and the rest of the row by status: 2 not started, 1
 * in progress, 3 ended. A single onClick routes taps by view id to the OnItemClickListener,
 * choosing change or delete from the stored status. removeData drops one row and refreshes the
 * list.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.ParentMeetingListVo.ParentsMeetListBean;

import java.util.List;

/**
 * 家长会list
 */
public class ParentMeetingListAdapter extends YGRecyclerViewAdapter<ParentMeetingListAdapter.ViewHolder, ParentsMeetListBean> implements View
		.OnClickListener
{

	/**
	 * Holder for one meeting row; ButterKnife fills every field from the inflated layout in the
	 * constructor, failing if a required view is missing.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder
	{

		/** 班级名称 */
		TextView tvClassName;
		/** 会议状态 */
		TextView tvItemStatus;
		/** 未回答问题 */
		TextView tvUnsponse;
		/** 会议日期 */
		TextView tvDate;
		/** 按钮 del change */
		TextView tvChangeDel;
		/** 取消 */
		TextView tvCannel;
		/** item布局 */
		RelativeLayout rlRootView;
		View view_yellow_line_top;
		View view_yellow_line_bottom;

		ViewHolder(View v) {
			super(v);
			ButterKnife.inject(this, v);
		}

	}

	/**
	 * Callbacks receive the adapter position captured at bind time; onItemClick also gets the
	 * meeting status code.
	 */
	public interface OnItemClickListener
	{
		void onItemClick(int position, int status);

		void onCannel(int position);

		void onChange(int position);
		void onDel(int position);
	}

	OnItemClickListener mOnItemClickListener;

	public ParentMeetingListAdapter(Context context, List<ParentsMeetListBean> data, OnItemClickListener onItemClickListener)
	{
		super(data);
		addItemClickListener(onItemClickListener);
	}

	@Override
	protected ViewHolder onCreateViewHolderForData(ViewGroup arg0, int arg1)
	{
		View v = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_parentmeeting_list, arg0, false);
		return new ViewHolder(v);
	}

	@Override
	protected void onBindViewHolderForData(final ViewHolder holder, int postion)
	{
		ParentsMeetListBean data = mDataList.get(postion);
		int status = data.getStatus();
		// The position and status are written as tags so the shared onClick can recover which row
		// and state a tapped view belongs to; the cancel button needs only the position.
		holder.rlRootView.setTag(R.id.tag_item, postion);
		holder.rlRootView.setTag(R.id.tag_data, status);
		holder.tvChangeDel.setTag(R.id.tag_item, postion);
		holder.tvChangeDel.setTag(R.id.tag_data, status);
		holder.tvCannel.setTag(R.id.tag_item, postion);
		holder.rlRootView.setOnClickListener(this);
		holder.tvChangeDel.setOnClickListener(this);
		holder.tvCannel.setOnClickListener(this);

		// Roles 1, 2 and 5 see questions waiting for an answer, roles 3 and 4 see new answers; any
		// other role id leaves the counter as the recycled view last showed it.
		switch (CurrUserData.getInstance().getRoleId()) {
			case 1:
			case 2:
			case 5:
				// 待回答问题
				if (data.getAnswerIntCount() > 0) {
					holder.tvUnsponse.setVisibility(View.VISIBLE);

				} else {
					holder.tvUnsponse.setVisibility(View.GONE);
				}
				// The text comes from getAnswerCount and is set even while hidden; visibility
				// above follows getAnswerIntCount instead.
				holder.tvUnsponse.setText(data.getAnswerCount() + "待回答问题");
				break;
			case 3:
			case 4:
				// 新回答
				if (data.getAnswerIntCount() > 0) {
					holder.tvUnsponse.setVisibility(View.VISIBLE);

				} else {
					holder.tvUnsponse.setVisibility(View.GONE);
				}
				holder.tvUnsponse.setText(data.getAnswerCount()+"条新回答");
				break;

		}
		// Each branch resets the visibility, colors and texts it styles because rows are recycled;
		// a status other than 1, 2 or 3 skips styling and keeps what the previous binding left.
		switch (status)
		{
		case 2:
			setWaitData(data, holder);
			break;
		case 1:
			setLiveData(data, holder);
			break;
		case 3:
			setCompleteData(data, holder);
			break;
		default:
			break;
		}

	}

	/**
	 * Not-started meeting: only the publisher sees a "修改" (change) button with the orange
	 * selector, plus the cancel button; the yellow lines are hidden.
	 */
	private void setWaitData(ParentsMeetListBean data, ViewHolder holder)
	{
		if (data.getIsMySelfPublish())
		{
			holder.tvChangeDel.setVisibility(View.VISIBLE);
			holder.tvChangeDel.setText("修改");
			holder.tvChangeDel.setBackgroundResource(R.drawable.shape_round_rect_orange_selector);
			holder.tvChangeDel.setTextColor(UIUtils.getResources().getColorStateList(R.color.txt_orange_p_white_selector));
			holder.tvCannel.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.tvChangeDel.setVisibility(View.GONE);
			holder.tvCannel.setVisibility(View.GONE);
		}
		holder.tvClassName.setTextColor(UIUtils.getColor(R.color.color_333333));
		holder.tvItemStatus.setTextColor(UIUtils.getColor(R.color.color_999999));
		holder.tvDate.setTextColor(UIUtils.getColor(R.color.color_999999));
		holder.view_yellow_line_top.setVisibility(View.GONE);
		holder.view_yellow_line_bottom.setVisibility(View.GONE);
		holder.tvItemStatus.setText("暂未开始");
		holder.tvClassName.setText(data.getClazzName());
		String tempStartTime = DateUtil.format(data.getStartTime(), DateUtil.SDF_5);
		String tempEndTime = DateUtil.format(data.getEndTime(), DateUtil.SDF_5);
		// The date line reads start date, weekday, then start and end times joined by "-", each
		// piece formatted by DateUtil.
		String dateTime = DateUtil.format(data.getStartTime(), DateUtil.SDF_3) + " " + DateUtil.DateToWeek(data.getStartTime()) + " " +
				tempStartTime +
				"-" + tempEndTime;
		holder.tvDate.setText(dateTime);
	}

	/**
	 * In-progress meeting: the status text gets its own highlight color, both yellow lines show,
	 * and no action buttons appear even for the publisher.
	 */
	private void setLiveData(ParentsMeetListBean data, ViewHolder holder)
	{
		holder.tvClassName.setTextColor(UIUtils.getColor(R.color.color_333333));
		holder.tvItemStatus.setTextColor(UIUtils.getColor(R.color.color_ff8400));
		holder.tvDate.setTextColor(UIUtils.getColor(R.color.color_999999));
		holder.tvChangeDel.setVisibility(View.GONE);
		holder.tvCannel.setVisibility(View.GONE);
		holder.view_yellow_line_top.setVisibility(View.VISIBLE);
		holder.view_yellow_line_bottom.setVisibility(View.VISIBLE);
		holder.tvItemStatus.setText("会议中");
		holder.tvClassName.setText(data.getClazzName());
		holder.tvDate.setText(DateUtil.format(data.getStartTime(), DateUtil.SDF_3));
		String tempStartTime = DateUtil.format(data.getStartTime(), DateUtil.SDF_5);
		String tempEndTime = DateUtil.format(data.getEndTime(), DateUtil.SDF_5);
		String dateTime = DateUtil.format(data.getStartTime(), DateUtil.SDF_3) + " " + DateUtil.DateToWeek(data.getStartTime()) + " " +
				tempStartTime +
				"-" + tempEndTime;
		holder.tvDate.setText(dateTime);
	}

	/**
	 * Ended meeting: all three texts switch to color_d9d9d9, and the publisher gets a "删除"
	 * (delete) button with the bordered selector while cancel stays hidden.
	 */
	private void setCompleteData(ParentsMeetListBean data, ViewHolder holder)
	{
		holder.tvClassName.setTextColor(UIUtils.getColor(R.color.color_d9d9d9));
		holder.tvItemStatus.setTextColor(UIUtils.getColor(R.color.color_d9d9d9));
		holder.tvDate.setTextColor(UIUtils.getColor(R.color.color_d9d9d9));
		if (data.getIsMySelfPublish())
		{
			holder.tvChangeDel.setVisibility(View.VISIBLE);
			holder.tvChangeDel.setText("删除");
			holder.tvChangeDel.setBackgroundResource(R.drawable.shape_round_rect_white_border_d1d1d1_selector);
			holder.tvChangeDel.setTextColor(UIUtils.getResources().getColorStateList(R.color.txt_666666_p_white_selector));
			holder.tvCannel.setVisibility(View.GONE);
		}
		else
		{
			holder.tvChangeDel.setVisibility(View.GONE);
			holder.tvCannel.setVisibility(View.GONE);
		}
		holder.view_yellow_line_top.setVisibility(View.GONE);
		holder.view_yellow_line_bottom.setVisibility(View.GONE);
		holder.tvItemStatus.setText("会议结束");
		holder.tvClassName.setText(data.getClazzName());
		String tempStartTime = DateUtil.format(data.getStartTime(), DateUtil.SDF_5);
		String tempEndTime = DateUtil.format(data.getEndTime(), DateUtil.SDF_5);
		String dateTime = DateUtil.format(data.getStartTime(), DateUtil.SDF_3) + " " + DateUtil.DateToWeek(data.getStartTime()) + " " +
				tempStartTime +
				"-" + tempEndTime;
		holder.tvDate.setText(dateTime);
	}

	@Override
	public void onClick(View v)
	{
		// One listener serves all three clickable views, so the view id decides which callback
		// fires; the tags read here are the ones set in onBindViewHolderForData.
		switch (v.getId())
		{
		case R.id.tv_cannel:
			mOnItemClickListener.onCannel((int) v.getTag(R.id.tag_item));
			break;
		case R.id.tv_change_del:
			// The button's status tag picks the action: 2, where it reads "修改", calls onChange;
			// anything else, such as 3 where it reads "删除", calls onDel.
			int status = (int) v.getTag(R.id.tag_data);
			if (status==2) {
				mOnItemClickListener.onChange((int) v.getTag(R.id.tag_item));
			}else {
				mOnItemClickListener.onDel((int) v.getTag(R.id.tag_item));
			}
			break;
		case R.id.rl_rootView:
			// A row tap forwards both tags; an in-progress row at position 4 gives onItemClick(4,
			// 1).
			mOnItemClickListener.onItemClick((int) v.getTag(R.id.tag_item), (int) v.getTag(R.id.tag_data));
			break;
		default:
			break;
		}
	}
	public void addItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Does nothing on an empty list; otherwise position must be a valid index into mDataList
	 * before notifyDataListChanged redraws the list.
	 */
	public void removeData(int position) {
		if (ListUtils.isEmpty(mDataList)) {
			return;
		}
		mDataList.remove(position);
		notifyDataListChanged();
	}
}
