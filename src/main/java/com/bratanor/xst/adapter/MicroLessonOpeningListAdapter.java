/*
 * Shows a list of openings (OpeningVo) and highlights the one at selectedPos. The click listener
 * is attached to each row's flContent once, when the holder is created. Every bind refreshes the
 * position tag, the leading spacer, the selection styling, the title and the cover. A tap forwards
 * only the position to the OnItemClickListener; moving the highlight needs a call to
 * setSelectedPos, which rebinds every row.
 */
package com.bratanor.xst.adapter;

import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.OpeningVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

public class MicroLessonOpeningListAdapter extends YGRecyclerViewAdapter<MicroLessonOpeningListAdapter.ViewHolder, OpeningVo> implements View.OnClickListener {

    OnItemClickListener mOnItemClickListener;

    /**
     * Index of the highlighted row; a value that matches no position, such as -1, leaves every row
     * unhighlighted.
     */
    int selectedPos;

    public MicroLessonOpeningListAdapter(List<OpeningVo> list,int selectedPos, OnItemClickListener onItemClickListener) {
        super(list);
        this.selectedPos = selectedPos;
        addItemClickListener(onItemClickListener);
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dlg_microlesson_openinglist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.flContent.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolderForData(ViewHolder holder, int position) {
        // The tag is rewritten on each bind because the listener set at creation reads it to learn
        // which item a recycled row now shows.
        holder.flContent.setTag(R.id.tag_item,position);
        // Only the first row shows the spacer. Other positions hide it explicitly, because a
        // recycled holder may last have shown row 0.
        if (position==0){
            holder.space.setVisibility(View.VISIBLE);
        }else {
            holder.space.setVisibility(View.GONE);
        }
        // With selectedPos 2, row 2 gets the color_04A0FA title and the v_shadown overlay, while
        // every other row is reset to color_333333 with the overlay gone.
        if (position==selectedPos){
            holder.tvItemDlgMicrolessonOpeningname.setTextColor(UIUtils.getColor(R.color.color_04A0FA));
            holder. v_shadown.setVisibility(View.VISIBLE);
        }else {
            holder.tvItemDlgMicrolessonOpeningname.setTextColor(UIUtils.getColor(R.color.color_333333));
            holder. v_shadown.setVisibility(View.GONE);
        }
        holder.tvItemDlgMicrolessonOpeningname.setText(mDataList.get(position).getOpeningTitle());
       ImageLoaderUtils.displayVidR(UIUtils.getContext(),mDataList.get(position).getOpeningCoverUrl(),holder.ivItemDlgMicrolessonOpening);
    }

    /**
     * notifyDataSetChanged rebinds every row, which is how the previously selected row loses its
     * highlight.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    public int getSelectedPos(int selectedPos) {

        return this.selectedPos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_content:
                // Only the position is reported; the highlight stays where it is until
                // setSelectedPos is called.
                mOnItemClickListener.onItemClick((Integer)v.getTag(R.id.tag_item));
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItemDlgMicrolessonOpening;
        FrameLayout flContent;
        TextView tvItemDlgMicrolessonOpeningname;
        LinearLayout llRootView;
        Space space;
        View v_shadown;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * description:移除数据
     */
    public void removeData(int position) {
        mDataList.remove(position);
        notifyDataListChanged();
    }


    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }
}
