/*
 * Shows time labels as equal-width cells in a RecyclerView, built on YGRecyclerViewAdapter, with a
 * left divider before every cell except the first.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.xst.R;

import java.util.List;

public class AppointmentTimeListAdapter extends YGRecyclerViewAdapter<AppointmentTimeListAdapter.ViewHolder, String> {

    public AppointmentTimeListAdapter(List<String> dataList) {
        super(dataList);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.view_left)
        View viewLeft;
        @InjectView(R.id.view_middler)
        View viewMiddler;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment_time, parent, false);
        ViewHolder holder = new ViewHolder(inflate);
        // Each cell gets an equal share of the parent's current width, e.g. 720 px over 4 labels
        // gives 180 px; the list must be non-empty and the parent already measured.
        holder.itemView.getLayoutParams().width = parent.getWidth() / mDataList.size();
        return holder;
    }

    @Override
    public void onBindViewHolderForData(final ViewHolder holder, int position) {
        // Both branches are needed because recycled holders keep the visibility set by an earlier
        // bind.
        if (position == 0) {
            holder.viewLeft.setVisibility(View.GONE);
        } else {
            holder.viewLeft.setVisibility(View.VISIBLE);
        }
        holder.tvContent.setText(mDataList.get(position));
    }
}
