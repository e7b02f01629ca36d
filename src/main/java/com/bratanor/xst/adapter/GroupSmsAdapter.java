/*
 * Shows a group's messages in a RecyclerView. Each GroupSmsVo in the list becomes one
 * item_group_sms row showing its content, sender username and a formatted date.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DateUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.model.GroupSmsVo;

import java.util.List;

/**
 * 群消息列表
 */

public class GroupSmsAdapter extends YGRecyclerViewAdapter<GroupSmsAdapter.ViewHolder, GroupSmsVo> {
    public GroupSmsAdapter(List<GroupSmsVo> dataList) {
        super(dataList);
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_sms, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolderForData(ViewHolder holder, int position) {
        // The stored date string is parsed with the DateUtil.SDF pattern and then turned into
        // display text by DateUtil.getTimeDisplay2. Content and username are set unchanged.
        GroupSmsVo vo = mDataList.get(position);
        holder.mTvContent.setText(vo.getContent());
        holder.mTvDate.setText(DateUtil.getTimeDisplay2(DateUtil.parse(vo.getDate(), DateUtil.SDF)));
        holder.mTvUsername.setText(vo.getUsername());
    }

    /**
     * Fields are bound by id, so their order here need not match the lookup order in the view
     * injector.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_content)
        TextView mTvContent;
        @InjectView(R.id.tv_username)
        TextView mTvUsername;
        @InjectView(R.id.tv_date)
        TextView mTvDate;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
