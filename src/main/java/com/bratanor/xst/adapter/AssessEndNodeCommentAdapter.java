/*
 * Shows assessment comments in a RecyclerView list, one row per NodeassessBean, with the comment
 * text, a formatted time plus teacher name, and edit and delete icons. onCreateViewHolderForData
 * builds each row and points all three clickable views at this adapter. onBindViewHolderForData
 * fills the row and stores its position in each clickable view's tag. onClick reads that tag back
 * and forwards the position to the OnItemClickListener. changeComment writes edited text back into
 * the list and refreshes it.
 */
package com.bratanor.xst.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.NodeAssessVo;
import com.bratanor.ygbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class AssessEndNodeCommentAdapter extends YGRecyclerViewAdapter<AssessEndNodeCommentAdapter.ViewHolder, NodeAssessVo.NodeassessBean> implements View.OnClickListener {

    /**
     * Set only through addItemClickListener; when it is null, clicks are ignored.
     */
    OnItemClickListener mOnItemClickListener;

    public AssessEndNodeCommentAdapter(ArrayList<NodeAssessVo.NodeassessBean> data, OnItemClickListener listener) {
        super(data);
        addItemClickListener(listener);
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assess_node_comment, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One adapter instance handles clicks for every row; the row is identified later by its
        // position tag, not by the listener.
        holder.iv_classcommentnode_del.setOnClickListener(this);
        holder.iv_classcommentnode_change.setOnClickListener(this);
        holder.llRootView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolderForData(ViewHolder holder, int position) {
        holder.tv_classcommentnode_content.setText(mDataList.get(position).getComtent());
        // Edit and delete show only when the comment's teacher id is non-empty and equals the
        // current user's id. INVISIBLE keeps their space, so rows line up either way.
        if (!TextUtils.isEmpty(mDataList.get(position).getTeacherId()) && mDataList.get(position).getTeacherId().equals(CurrUserData.getInstance().getUserID())) {
            holder.iv_classcommentnode_del.setVisibility(View.VISIBLE);
            holder.iv_classcommentnode_change.setVisibility(View.VISIBLE);
        } else {
            holder.iv_classcommentnode_del.setVisibility(View.INVISIBLE);
            holder.iv_classcommentnode_change.setVisibility(View.INVISIBLE);
        }

        // Holders are recycled, so the position tags must be rewritten on every bind, or clicks
        // would report a row bound earlier.
        holder.iv_classcommentnode_del.setTag(R.id.tag_item, position);
        holder.iv_classcommentnode_change.setTag(R.id.tag_item, position);
        holder.llRootView.setTag(R.id.tag_item, position);

        String showTime = mDataList.get(position).getAssessTime();
        if (!TextUtils.isEmpty(showTime)) {

            // Only times containing a dash are parsed with DateUtil.SDF and reformatted; any other
            // text, or text that fails to parse, is shown as it came.
            if (showTime.contains("-")) {
                try {
                    Date date = DateUtil.SDF.parse(showTime);
                    showTime = DateUtil.getTimeDisplay2(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Time and teacher name are joined into one string, and the teacher name is also
            // passed on its own, with a normal style span, the color_333333 color and a 16dp size.
            StringUtils.StringInterceptionChange(holder.tv_classcommentnode_time, new StyleSpan(Typeface.NORMAL), showTime + mDataList.get(position).getTeacherName(), UIUtils.getColor(R.color.color_333333), UIUtils.dp2px(16), mDataList.get(position).getTeacherName());
        } else {
            holder.tv_classcommentnode_time.setText("");
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_classcommentnode_time)
        TextView tv_classcommentnode_time;
        @InjectView(R.id.tv_classcommentnode_content)
        TextView tv_classcommentnode_content;
        @InjectView(R.id.iv_classcommentnode_del)
        ImageView iv_classcommentnode_del;
        @InjectView(R.id.iv_classcommentnode_change)
        ImageView iv_classcommentnode_change;
        @InjectView(R.id.ll_rootView)
        LinearLayout llRootView;

        ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.inject(this, convertView);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener==null){
            return;
        }
        // Dispatches by the clicked view's id; the cast unboxes the Integer position stored in the
        // tag during bind.
        switch (v.getId()){
            case R.id.iv_classcommentnode_del:
                mOnItemClickListener.onItemDel((int)v.getTag(R.id.tag_item));
                break;
            case R.id.iv_classcommentnode_change:
                mOnItemClickListener.onItemChange((int)v.getTag(R.id.tag_item),v);
                break;
            case R.id.ll_rootView:
                mOnItemClickListener.onItemClick((int)v.getTag(R.id.tag_item));
                break;
        }
    }

    public void addItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemDel(int position);

        void onItemChange(int position,View view);
    }

    public void changeComment(int position, String comment) {
        // Returns early when a non-empty list has no item at the position, for example size 3 and
        // position 3; otherwise the text is replaced and the list refreshed.
        if (!ListUtils.isEmpty(mDataList) && mDataList.size() <= position) {
            return;
        }
        mDataList.get(position).setComtent(comment);
        notifyDataListChanged();
    }
}
