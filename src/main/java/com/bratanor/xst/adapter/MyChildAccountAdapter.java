/*
 * Shows a list of UserVo entries as rows of "real name  school name". Every element is cast to
 * StudentVo, so the list must hold only StudentVo. The adapter itself is the single click listener
 * for all rows. It reads the position stored in a row's tag and forwards it to
 * OnItemClickListener. The row views are bound by ButterKnife in ViewHolder.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.xst.model.UserVo;

import java.util.ArrayList;

public class MyChildAccountAdapter extends RecyclerView.Adapter<MyChildAccountAdapter.ViewHolder> implements View.OnClickListener{
    private LayoutInflater mInflater;
    Context context;
    ArrayList<UserVo> assessDetialMyCommentVos;
    OnItemClickListener mOnItemClickListener;

    public MyChildAccountAdapter(Context context, ArrayList<UserVo> assessDetialMyCommentVos, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.assessDetialMyCommentVos = assessDetialMyCommentVos;
        addItemClickListener(onItemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the parent's context on every create, not from the context
        // field.
        mInflater = LayoutInflater.from(parent.getContext());

        View view = mInflater.inflate(R.layout.item_mychildaccount, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        // All rows share this adapter as their listener. The position comes from the tag set in
        // onBindViewHolder.
        viewHolder.llRootView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is rewritten on every bind because a holder moves between positions when
        // recycled.
        holder.llRootView.setTag(R.id.tag_item, position);

        // A non-StudentVo element throws ClassCastException. Names "A" and "B" display as "A  B",
        // with two spaces.
        StudentVo vo = (StudentVo) assessDetialMyCommentVos.get(position);
        holder.tvContent.setText(assessDetialMyCommentVos.get(position).getRealName()+"  "+vo.getSchoolName());

    }

    @Override
    public void onClick(View v) {
        // Only ll_rootView clicks are handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.ll_rootView:
                // This needs a non-null listener and a tag set by onBindViewHolder. Otherwise the
                // unboxing or the call throws.
                mOnItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_item));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever ListUtils.isEmpty is true, so size() is only called when that check
        // passes.
        return ListUtils.isEmpty(assessDetialMyCommentVos) ? 0
                : assessDetialMyCommentVos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_sex)
        ImageView ivSex;
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.ll_rootView)
        LinearLayout llRootView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * 点击事件监听
     */
    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener; only one is kept.
        mOnItemClickListener = onItemClickListener;
    }

    //item的点击事件
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
