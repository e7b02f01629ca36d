/*
 * Shows a parent-meeting question-and-answer thread in a RecyclerView, one
 * ParentMeetingResponsePackageVo per row, inflating item_parentmeetingresponse and binding its
 * views through ButterKnife. Each bind sets the row's look from the item's flags: question rows
 * show the asker and the question text, while other rows show a name and the answer content, or a
 * placeholder view when the content is empty. Rows flagged as end of a group show a divider and,
 * for teacher items, the answer and hide buttons. Clicks on those buttons go to the one
 * OnItemClickListener given at construction, and removeData drops an item and refreshes the list.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.ParentMeetingResponsePackageVo;

import java.util.ArrayList;

/**
 * 家长会回复adapter
 *
 */
public class ParentMeetingResponseAdapter extends YGRecyclerViewAdapter<ParentMeetingResponseAdapter.ViewHolder, ParentMeetingResponsePackageVo> {
  /**
   * Receives the hide and answer clicks from every row; the constructor sets it through
   * addItemClickListener.
   */
  OnItemClickListener mOnItemClickListener;
  /**
   * When true, end-of-group teacher rows also show the hide button.
   */
  boolean isHeadTeacher;

  public ParentMeetingResponseAdapter(boolean isHeadTeacher,ArrayList<ParentMeetingResponsePackageVo> datas, OnItemClickListener onItemClickListener) {
    super(datas);
    this.isHeadTeacher = isHeadTeacher;
    addItemClickListener(onItemClickListener);
  }

  @Override
  protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
    View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parentmeetingresponse, parent, false);
    return new ViewHolder(convertView);
  }

  @Override
  public void onBindViewHolderForData(final ViewHolder holder, final int position) {
    // Each view whose state depends on the item is set on every branch below, because RecyclerView
    // reuses holders and an untouched view would keep the previous row's state.
    final ParentMeetingResponsePackageVo answersList = mDataList.get(position);
    // Buttons appear only on rows that are both end and teacher; for example isEnd true, isTeacher
    // true and isHeadTeacher false gives a visible answer button and a gone hide button.
    if (answersList.isEnd() && answersList.isTeacher()) {
      if (isHeadTeacher) {
        holder.bt_hide.setVisibility(View.VISIBLE);
      } else {
        holder.bt_hide.setVisibility(View.GONE);
      }
      holder.bt_response.setVisibility(View.VISIBLE);
      if (answersList.getIsMySelfAnswer()) {
          holder.bt_response.setText("已回答");
          // Background resource 0 removes the background, so the answered label shows as plain
          // text while the unanswered one gets the bordered selector.
          holder.bt_response.setBackgroundResource(0);
      } else {
          holder.bt_response.setText("回答");
          holder.bt_response.setBackgroundResource(R.drawable.shape_round_rect_white_border_blue_selector);
      }
    } else {
      holder.bt_response.setVisibility(View.GONE);
      holder.bt_hide.setVisibility(View.GONE);
    }
    if (answersList.isEnd()) {
      holder.viewLine.setVisibility(View.VISIBLE);
    } else {
      holder.viewLine.setVisibility(View.GONE);
    }
    // Text and selected state of the hide button are set on every row, even where the button is
    // gone, so they are correct whenever it is shown.
    if (answersList.isHide()) {
      holder.bt_hide.setText("已隐藏");
      holder.bt_hide.setSelected(true);
    } else {
      holder.bt_hide.setText("隐藏");
      holder.bt_hide.setSelected(false);
    }
    // Restores these views before branching, since the answer branch may hide tvResponse and
    // tvResponseContent and a reused holder would otherwise keep them hidden.
    holder.ll_left_content.setVisibility(View.VISIBLE);
    holder.tvResponse.setVisibility(View.VISIBLE);
    holder.tvResponseContent.setVisibility(View.VISIBLE);
    holder.iv_status.setVisibility(View.GONE);
    // Question rows never use the empty-content placeholder; an empty question becomes an empty
    // string in tvResponseContent.
    if (answersList.isQuestion()) {
      if (answersList.isMyQuestion()) {
        holder.tvResponse.setText("我的提问：");
      } else {
        holder.tvResponse.setText(answersList.getName());
      }
      if (answersList.isShowIcon()) {
        holder.iv_status.setVisibility(View.VISIBLE);
        holder.iv_status.setBackgroundResource(R.drawable.img_ask);
      }else{
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
        holder.iv_status.setVisibility(View.INVISIBLE);
      }
      holder.tvResponseContentNull.setVisibility(View.GONE);
      holder.tvResponseContent.setTextColor(UIUtils.getColor(R.color.color_666666));
      holder.tvResponseContent.setText(TextUtils.isEmpty(answersList.getQuestion()) ? "" : answersList.getQuestion());
    } else {
      if (answersList.isShowIcon()) {
        holder.iv_status.setVisibility(View.VISIBLE);
        holder.iv_status.setBackgroundResource(R.drawable.img_anw);
      }else{
        holder.iv_status.setVisibility(View.INVISIBLE);
      }
      if (TextUtils.isEmpty(answersList.getName())) {
        holder.tvResponse.setVisibility(View.GONE);
      } else {
        holder.tvResponse.setVisibility(View.VISIBLE);
        holder.tvResponse.setText(answersList.getName());
      }
      // Content takes the ff8400 color only for the user's own answers that are not yet read;
      // every other answer uses the 666666 color.
      if (answersList.isMyAnswer() && !answersList.getReaded()) {
        holder.tvResponseContent.setTextColor(UIUtils.getColor(R.color.color_ff8400));
      } else {
        holder.tvResponseContent.setTextColor(UIUtils.getColor(R.color.color_666666));
      }
      // With empty content the placeholder view takes the place of tvResponseContent.
      if (!TextUtils.isEmpty(answersList.getContent())) {
        holder.tvResponseContent.setVisibility(View.VISIBLE);
        holder.tvResponseContentNull.setVisibility(View.GONE);
        holder.tvResponseContent.setText(answersList.getContent());
      } else {
        holder.tvResponseContentNull.setVisibility(View.VISIBLE);
        holder.tvResponseContent.setVisibility(View.GONE);
      }
    }
    // Listeners are set again on each bind so they capture this row's item and position; onHide
    // receives the item's current hide flag and its question id.
    holder.bt_hide.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ParentMeetingResponseAdapter.this.mOnItemClickListener.onHide(answersList.isHide(), answersList.getQuestionId());
      }
    });
    holder.bt_response.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the position bound here so the listener can locate the item in the data list.
        ParentMeetingResponseAdapter.this.mOnItemClickListener.onAnswer(answersList.getIsMySelfAnswer(), position);
      }
    });
  }

  /**
   * Removes the item at position from the shared data list and refreshes through the base class's
   * notifyDataListChanged; position must be within the list.
   */
  public void removeData(int position) {
    mDataList.remove(position);
    notifyDataListChanged();
  }

  public void addItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  /**
   * Callbacks for the two row buttons.
   */
  public interface OnItemClickListener {
    /**
     * 答疑
     *
     * @param isMySelfAnswer 是否已回答
     */
    void onAnswer(boolean isMySelfAnswer, int position);

    /**
     * questionId comes from the item itself, not from its row position.
     */
    void onHide(boolean isHide, int questionId);
  }

  /**
   * Holds one row's views; the constructor fills every field through ButterKnife.inject.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    TextView tvResponse;
    TextView tvResponseContent;
    TextView tvResponseContentNull;
    TextView bt_hide;
    TextView bt_response;
    ImageView iv_status;
    View viewLine;
    LinearLayout rlRootView;
    LinearLayout ll_left_content;

    ViewHolder(final View view) {
      super(view);
      ButterKnife.inject(this, view);
    }
  }
}
