/*
 * Shows one row per ClsLiveOpenTimeVo, with its day label and all of its times joined into one
 * line. A tip line appears above a row whose day does not start with "周" when the row before it
 * does.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.ClsLiveOpenTimeVo;

import java.util.List;

public class ClsLiveOpenTimeAdapter extends YGRecyclerViewAdapter<ClsLiveOpenTimeAdapter.ViewHolder, ClsLiveOpenTimeVo> {

    public ClsLiveOpenTimeAdapter(List<ClsLiveOpenTimeVo> dataList) {
        super(dataList);
    }

    @Override
    public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cls_live_open_time, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolderForData(ViewHolder holder, int position) {
        ClsLiveOpenTimeVo vo = mDataList.get(position);
        // Looks back one row, so position 0 never shows the tip. With days starting "周", "周", then
        // two that do not, only the third row shows it.
        if (position != 0 && !vo.mDay.startsWith("周") && mDataList.get(position-1).mDay.startsWith("周")) {
            holder.mTvOpenTimeTip.setVisibility(View.VISIBLE);
        } else {
            holder.mTvOpenTimeTip.setVisibility(View.GONE);
        }

        holder.mTvOpenTimeGroup.setText(vo.mDay);
        StringBuilder child = new StringBuilder();
        if (!ListUtils.isEmpty(vo.mTimeList)) {
            // Each time is followed by "、", so ["08:00", "09:30"] builds "08:00、09:30、" and then
            // the trailing separator is removed. A list that ListUtils reports as empty leaves the
            // text empty.
            for (String time : vo.mTimeList) {
                child.append(time).append("、");
            }
            // remove last '、'
            child.deleteCharAt(child.length() - 1);
        }
        holder.mTvOpenTimeChild.setText(child.toString());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvOpenTimeTip;
        TextView mTvOpenTimeGroup;
        TextView mTvOpenTimeChild;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
