/*
 * Fills a list of menu rows, each showing one MicroLessonListRoomMenu's number and description in
 * two text views. getViewForData inflates a row only when no recycled view is offered, keeps the
 * holder in that view's tag and reuses it on later calls. setPublishedData then writes the item at
 * the position into the holder. removeData drops an item from the base class's mDataList and asks
 * the base class to refresh.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.MicroLessonListRoomMenu;
import com.bratanor.ygbase.YGBaseAdapter;

import java.util.ArrayList;

/**
 * 微课菜单
 */
public class MicroLessonListRoomMenuAdapter extends YGBaseAdapter<MicroLessonListRoomMenu> implements View.OnClickListener {

    OnItemClickListener mOnItemClickListener;

    public MicroLessonListRoomMenuAdapter(Context context, ArrayList<MicroLessonListRoomMenu> list) {
        super(context, list);
        this.mContext = context;
    }


    @Override
    protected View getViewForData(int position, View convertView, ViewGroup parent) {
        PublishedViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_microlessonrooml_data_menu, parent, false);
            holder = new PublishedViewHolder(convertView);
            // Storing the holder as the view's tag is what lets the else branch recover the
            // injected views from a recycled convertView without looking them up again.
            convertView.setTag(holder);
        } else {
            holder = (PublishedViewHolder) convertView.getTag();
        }
        setPublishedData(holder, position);
        return convertView;
    }

    private void setPublishedData(PublishedViewHolder holder, int position) {
        holder.tvData.setText(mDataList.get(position).getTypeNum());
        holder.tvDesc.setText(mDataList.get(position).getTyPeDesc());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }



    static class PublishedViewHolder extends BaseViewHolder {

        TextView tvData;
        TextView tvDesc;


        PublishedViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class BaseViewHolder {
        public BaseViewHolder(View view) {
            // ButterKnife picks the injector from the runtime class of this, so a
            // PublishedViewHolder gets tvData and tvDesc filled here, in the superclass
            // constructor; a field initializer added to the subclass would run afterwards and
            // overwrite them.
            ButterKnife.inject(this, view);
        }

    }

    public interface OnItemClickListener {
    }

    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * description:移除数据
     */
    public void removeData(int position) {
        mDataList.remove(position);
        notifyDataListChanged();
    }



}
