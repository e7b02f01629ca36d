/*
 * Shows a RecyclerView list of commenting teachers, one row per AsessTeacherVo, labelling each as
 * rated ("已评") or not rated ("未评") in a matching color. onBindViewHolder stores the row position
 * and a rated flag as tags on the row's root frame, and registers the adapter as its click
 * handler. onClick reads those tags back and passes them to the OnItemClickListener. That listener
 * is set only by the three-argument constructor or addItemClickListener. setData swaps the whole
 * list and redraws every row.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.AsessTeacherVo;

import java.util.ArrayList;

public class NoCommentAssessDetailAdapter extends RecyclerView.Adapter<NoCommentAssessDetailAdapter.ViewHolder> implements View.OnClickListener {


  public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);
    }

    TextView tvTeachername;
    TextView tvCommentState;
    FrameLayout fl_rootview;
  }


  Context context;
  ArrayList<AsessTeacherVo> asessTeacherVos;
  OnItemClickListener mOnItemClickListener;
  private LayoutInflater mInflater;

  /**
   * Only this constructor registers a click listener; the two-argument one leaves
   * mOnItemClickListener null, so rows from that adapter ignore taps.
   */
  public NoCommentAssessDetailAdapter(Context context, ArrayList<AsessTeacherVo> asessTeacherVos, OnItemClickListener mOnItemClickListener) {
    this.context = context;
    this.asessTeacherVos = asessTeacherVos;
    addItemClickListener(mOnItemClickListener);

  }
    //普通没有点击功能
    public NoCommentAssessDetailAdapter(Context context, ArrayList<AsessTeacherVo> asessTeacherVos ) {
        this.context = context;
        this.asessTeacherVos = asessTeacherVos;


    }


  /**
   * Replaces the list reference outright rather than copying items into it, then rebinds every
   * row.
   */
  public void setData(ArrayList<AsessTeacherVo> data) {
    this.asessTeacherVos = data;
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
    // The inflater comes from the parent view's context on every call, not from the context field.
    mInflater = LayoutInflater.from(arg0.getContext());
    View v = mInflater.inflate(R.layout.item_classcommentedlistdetial, arg0, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    holder.tvTeachername.setText("点评老师：" + asessTeacherVos.get(position).getTeacherName());
    int status = asessTeacherVos.get(position).getStatus();

    // Only status 1 counts as rated; 0 and every other value show the not-rated label and its
    // color.
    if (status == 1) { //已评
      holder.tvCommentState.setText("已评>>");
      holder.tvCommentState.setTextColor(UIUtils.getColor(R.color.color_04A0FA));
    } else {
      holder.tvCommentState.setText("未评>>");
      holder.tvCommentState.setTextColor(UIUtils.getColor(R.color.color_919191));
    }
    // The position and the rated flag are kept on the root frame at bind time so onClick can
    // report them without looking the item up again.
    holder.fl_rootview.setTag(R.id.tag_item, position);
    holder.fl_rootview.setTag(R.id.tag_item1, asessTeacherVos.get(position).getStatus() == 1);
    holder.fl_rootview.setOnClickListener(this);

  }


  @Override
  public int getItemCount() {
    return ListUtils.isEmpty(asessTeacherVos) ? 0 : asessTeacherVos.size();
  }

  @Override
  public void onClick(View v) {
    // With no registered listener, taps are dropped.
    if (mOnItemClickListener == null) return;
    switch (v.getId()) {
      case R.id.fl_rootview:
        // Reads back the bind-time tags; a rated row at position 2 calls onItemClick(2, true).
        mOnItemClickListener.onItemClick((int) v.getTag(R.id.tag_item), (boolean) v.getTag(R.id.tag_item1));

    }
  }

  public void addItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  public interface OnItemClickListener {
    void onItemClick(int position, boolean isComented);
  }
}
