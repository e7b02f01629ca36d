/*
 * Shows the main menu as a list of FirstMenuItem rows, each with an icon, a label and an unread
 * badge, and hands a tap on a row back to that item's own onClick.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.FirstMenuItem;

import java.util.List;

public class MainMenuAdapter extends YGRecyclerViewAdapter<MainMenuAdapter.ViewHolder, FirstMenuItem> {


    public MainMenuAdapter(List<FirstMenuItem> dataList) {
        super(dataList);
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolderForData(ViewHolder holder, int position) {
        final FirstMenuItem item = mDataList.get(position);
        holder.mIvMenuIcon.setImageResource(item.mIconResId);
        // A positive count shows the badge, capped at "99" (a count of 150 shows "99"). A zero or
        // negative count hides it with INVISIBLE, so the row's layout does not shift.
        if (item.mUnreadNum > 0) {
            holder.mTvMenuUnread.setVisibility(View.VISIBLE);
            holder.mTvMenuUnread.setText(item.mUnreadNum > 99 ? "99" : String.valueOf(item.mUnreadNum));
        } else {
            holder.mTvMenuUnread.setVisibility(View.INVISIBLE);
        }
        holder.mTvMenuName.setText(item.mLabel);
        // The listener is set on each bind with this position's item, so a recycled row calls
        // onClick on the item it now shows.
        holder.mRootMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onClick();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup mRootMenu;
        ImageView mIvMenuIcon;
        TextView mTvMenuUnread;
        TextView mTvMenuName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
