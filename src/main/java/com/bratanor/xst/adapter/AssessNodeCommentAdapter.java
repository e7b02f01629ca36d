/*
 * RecyclerView adapter that lists per-node assessment comments (`AssessNodeVo`) in
 * `item_assess_node_comment` rows. Click listeners are attached once when a holder is created, and
 * each bind stamps the current position on the clickable views. `onClick` maps clicks on the
 * delete icon, edit icon and row root to the three callbacks of `OnItemClickListener`. Edit and
 * delete icons appear only when editing is enabled and the comment's teacher id matches the
 * current user's id. `changeComment` replaces one item's text and refreshes the list.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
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

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.AssessNodeVo;
import com.bratanor.ygbase.utils.StringUtils;

import java.util.ArrayList;

public class AssessNodeCommentAdapter extends YGRecyclerViewAdapter<AssessNodeCommentAdapter.ViewHolder,
        AssessNodeVo> implements View.OnClickListener {

    private Context mContext;

    /**
     * 是否允许修改、删除自己的评论
     */
    private boolean mChange;

    /**
     * Row holder; its view fields are filled by the injector when the holder is constructed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_classcommentnode_time;
        TextView tv_classcommentnode_content;
        ImageView iv_classcommentnode_del;
        ImageView iv_classcommentnode_change;
        LinearLayout llRootView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Passes a null listener, so every click returns early in `onClick`.
     */
    public AssessNodeCommentAdapter(Context context, boolean show, ArrayList<AssessNodeVo> dataList) {
        this(context, show, dataList, null);
    }

    public AssessNodeCommentAdapter(Context context, boolean show, ArrayList<AssessNodeVo> dataList, OnItemClickListener onItemClickListener) {
        super(dataList);
        mContext = context;
        mChange = show;
        mOnItemClickListener = onItemClickListener;
        mStrEmpty = context.getString(R.string.content_empty_lesson_notecommentlist);
    }

    /**
     * 修改一个节点的评论
     */
    public void changeComment(int position, String comment) {
        // Out-of-range positions and an empty list are ignored. With three items, position 3 or -1
        // changes nothing.
        if (ListUtils.isEmpty(mDataList) || position < 0 || position >= mDataList.size()) {
            return;
        }
        mDataList.get(position).setComtent(comment);
        // Rebinds every row, not only the changed one.
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assess_node_comment, parent,
                false);
        // Listeners are attached once per holder, not per bind. The adapter itself is the listener
        // and reads the position from tags, so a holder reused for another position still reports
        // correctly.
        ViewHolder viewHolder = new ViewHolder(convertView);
        viewHolder.iv_classcommentnode_del.setOnClickListener(this);
        viewHolder.iv_classcommentnode_change.setOnClickListener(this);
        viewHolder.llRootView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolderForData(ViewHolder holder, int position) {
        // Tags are rewritten on each bind because a reused holder now stands for a different
        // position.
        holder.iv_classcommentnode_del.setTag(R.id.tag_item, position);
        holder.iv_classcommentnode_change.setTag(R.id.tag_item, position);
        holder.llRootView.setTag(R.id.tag_item, position);
        // A null or empty teacher id, a different user, or `mChange` false all hide both icons.
        // `INVISIBLE` keeps the icons' space in the layout.
        if (mChange && !TextUtils.isEmpty(mDataList.get(position).getTeacherId()) && mDataList.get(position)
                .getTeacherId().equals(CurrUserData.getInstance().getUserID())) //只有自己的评论可修改和删除
        {
            holder.iv_classcommentnode_del.setVisibility(View.VISIBLE);
            holder.iv_classcommentnode_change.setVisibility(View.VISIBLE);
        } else {
            holder.iv_classcommentnode_del.setVisibility(View.INVISIBLE);
            holder.iv_classcommentnode_change.setVisibility(View.INVISIBLE);
        }

        holder.tv_classcommentnode_content.setText(mDataList.get(position).getComtent());
        String timestr = mDataList.get(position).getAssessTime();
        // An empty time clears the time line and returns here.
        if (TextUtils.isEmpty(timestr)) {
            holder.tv_classcommentnode_time.setText("");
            return;
        }
        if (timestr.contains("-")) {//日期格式的时间需要转化一下显示
            // If parsing fails, the stack trace is printed and the raw `timestr` is shown as is.
            try {
                timestr = DateUtil.getTimeDisplay2(DateUtil.SDF.parse(timestr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The display text is the time followed directly by the teacher name. For "10:30" and
        // teacher "T" it is "10:30T". The teacher name is passed as the substring to style, with
        // `color_333333`, 16dp and normal style.
        StringUtils.StringInterceptionChange(holder.tv_classcommentnode_time, new StyleSpan(Typeface.NORMAL), // 字体风格
                timestr + mDataList.get(position).getTeacherName(), // 目标字符串
                UIUtils.getColor(R.color.color_333333), // 字体颜色
                UIUtils.dp2px(16), // 字体大小
                mDataList.get(position).getTeacherName() // 截取某个字符串
        );
    }

    /**
     * Without a listener, clicks are dropped. Otherwise the view id picks the callback, and the
     * edit callback also receives the clicked view.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_classcommentnode_change:
                mOnItemClickListener.onItemChange((Integer) v.getTag(R.id.tag_item), v);
                break;
            case R.id.iv_classcommentnode_del:
                mOnItemClickListener.onItemDel((Integer) v.getTag(R.id.tag_item));
                break;
            case R.id.ll_rootView:
                mOnItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_item));
                break;
        }
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Callbacks for a row tap, an edit-icon tap (with the tapped view) and a delete-icon tap, each
     * given the item's position.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);

        void onItemChange(int position, View v);

        void onItemDel(int position);

    }

}
