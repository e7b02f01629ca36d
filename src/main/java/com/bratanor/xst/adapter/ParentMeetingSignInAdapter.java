/*
 * Lists parents' sign-in records for a parent meeting, one SignInListBean per RecyclerView row
 * inflated from item_parent_meeting_sign_in. Binding branches on whether the parent has signed in:
 * signed rows use the 333333 text color and show the formatted sign time, and unsigned rows use
 * the aaaaaa color and a fixed not-signed label. Either state may show a numbered badge, drawn on
 * a different dot drawable for each state.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.DateUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.ParentsSignInVo;

import java.util.ArrayList;
import java.util.Date;

public class ParentMeetingSignInAdapter extends YGRecyclerViewAdapter<ParentMeetingSignInAdapter.ViewHolder, ParentsSignInVo.SignInListBean> {

  public ParentMeetingSignInAdapter(Context context, ArrayList<ParentsSignInVo.SignInListBean> signInList) {
    super(signInList);
  }

  @Override
  protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
    View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent_meeting_sign_in, parent, false);
    return new ViewHolder(convertView);
  }

  @Override
  public void onBindViewHolderForData(final ViewHolder holder, final int position) {
    // The badge, divider, colors and time text are set on both branches, so a reused holder keeps
    // no state from its previous row.
    final ParentsSignInVo.SignInListBean bean = mDataList.get(position);
    holder.tvSignParentName.setText(bean.getSignUserName());
    if (bean.getSignStatus()) {
      if(bean.isShowSignNum()){
        holder.tvSignNum.setVisibility(View.VISIBLE);
        // The badge shows getSignOrUnSignNum on the blue dot for signed rows; concatenating with
        // the empty string turns the number into text.
        holder.tvSignNum.setBackgroundDrawable(UIUtils.getResources().getDrawable(R.drawable.dots_blue));
        holder.tvSignNum.setText("" + bean.getSignOrUnSignNum());
        // The divider appears only on signed rows that show a badge; every other row hides it.
        holder.view_line.setVisibility(View.VISIBLE);
      }else{
        holder.view_line.setVisibility(View.GONE);
        // INVISIBLE keeps the badge's space in the layout while hiding it.
        holder.tvSignNum.setVisibility(View.INVISIBLE);
      }
      holder.tvSignParentName.setTextColor(UIUtils.getColor(R.color.color_333333));
      holder.tvSignTime.setTextColor(UIUtils.getColor(R.color.color_333333));
      String simpleDateFormat="";
      // The sign time is wrapped in a java.util.Date for formatting; if formatting throws, the
      // time text stays the empty string.
      try {
         simpleDateFormat = DateUtil.getTimeDisplay2(new Date(bean.getSignTime()));
      } catch (Exception e) {
        e.printStackTrace();
      }
      holder.tvSignTime.setText(simpleDateFormat);
    } else {
      holder.view_line.setVisibility(View.GONE);
      if(bean.isShowSignNum()){
        holder.tvSignNum.setVisibility(View.VISIBLE);
        holder.tvSignNum.setBackgroundDrawable(UIUtils.getResources().getDrawable(R.drawable.dots_cccccc));
        holder.tvSignNum.setText("" + bean.getSignOrUnSignNum());
      }else{
        holder.tvSignNum.setVisibility(View.INVISIBLE);
      }
      holder.tvSignParentName.setTextColor(UIUtils.getColor(R.color.color_aaaaaa));
      holder.tvSignTime.setTextColor(UIUtils.getColor(R.color.color_aaaaaa));
      // Unsigned rows show a fixed label in place of a time.
      holder.tvSignTime.setText("未签到");
    }
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvSignParentName;
    TextView tvSignTime;
    TextView tvSignNum;
    View view_line;

    ViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);
    }
  }
}
