/*
 * Shows wallet transactions as a list with one row per MyWalletRecordVo and no header or footer,
 * so the adapter position equals the list index. Each bind derives the row title from
 * mBusinessType, sets the amount's color and the status line from mType, and fills in the time.
 * The constructor sets the inherited mStrEmpty text to a no-records message.
 */
package com.bratanor.xst.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.MyWalletRecordVo;

import java.util.List;

public class MyWalletRecordAdapter extends
        YGRecyclerViewAdapter<MyWalletRecordAdapter.ViewHolder, MyWalletRecordVo> {


    public MyWalletRecordAdapter(List<MyWalletRecordVo> dataList) {
        super(dataList);
        mStrEmpty = "暂无交易记录";
    }

    @Override
    public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_my_wallet_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderForData(ViewHolder holder, final int position) {
        final MyWalletRecordVo model = mDataList.get(position);
        //业务方式。1=充值，2=购买微课，3=微课收入，4=退款，5=提现,6=平台分成,7=平台退款,8=购买套餐，9=套餐充值
        switch (model.mBusinessType) {
            case 1:
                holder.mTvName.setText("学豆充值");
                break;
            case 2:
                holder.mTvName.setText("[购买微课]" + model.mName);
                break;
            case 3:
                holder.mTvName.setText("[微课收入]" + model.mName);
                break;
            case 4:
                // For refunds, mType 1 selects the outgoing-refund label and any other value
                // selects the received-refund label.
                if (model.mType == 1) {
                    holder.mTvName.setText("[支出退款]" + model.mName);
                } else {
                    holder.mTvName.setText("[收到退款]" + model.mName);
                }
                break;
            case 5:
                holder.mTvName.setText("学豆提现");
                break;
            case 6:
                holder.mTvName.setText("平台分成");
                break;
            case 7:
                holder.mTvName.setText("平台退款");
                break;
            case 8:
                holder.mTvName.setText("[购买套餐]" + model.mName);
                break;
            case 9:
                holder.mTvName.setText("[套餐充值]" + model.mName);
                break;
            default:
                holder.mTvName.setText(null);
                break;
        }

        holder.mTvNum.setText(model.mNum);
        // Only type 2 is shown in orange (#ff8400); types 1, 3, 4 and 5 are set to black, and any
        // other type leaves the color unchanged.
        switch (model.mType) {
            case 1:
                holder.mTvNum.setTextColor(Color.parseColor("#000000"));
                break;
            case 2:
                holder.mTvNum.setTextColor(Color.parseColor("#ff8400"));
                break;
            case 3:
                holder.mTvNum.setTextColor(Color.parseColor("#000000"));
                break;
            case 4:
                holder.mTvNum.setTextColor(Color.parseColor("#000000"));
                break;
            case 5:
                holder.mTvNum.setTextColor(Color.parseColor("#000000"));
                break;
        }
        holder.mTvTime.setText(model.mTime);

        // mType 3, 4 and 5 show a pending-review, withdrawal-succeeded or withdrawal-failed
        // message; every other type hides the line with GONE so that it takes no space.
        if (model.mType == 3) {
            holder.mTvMsg.setVisibility(View.VISIBLE);
            holder.mTvMsg.setText("审核中");
        } else if (model.mType == 4) {
            holder.mTvMsg.setVisibility(View.VISIBLE);
            holder.mTvMsg.setText("提现成功");
        } else if (model.mType == 5) {
            holder.mTvMsg.setVisibility(View.VISIBLE);
            holder.mTvMsg.setText("提现失败");
        } else {
            holder.mTvMsg.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvNum;
        TextView mTvTime;
        TextView mTvMsg;


        ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }
}
