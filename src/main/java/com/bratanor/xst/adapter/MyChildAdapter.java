/*
 * Lists ChildInfoVo entries with the child's name, school and an expired/opened tag. Tapping a
 * row's container reports that child to Callback. It extends YGRecyclerViewAdapter, reading items
 * from the inherited mDataList and overriding its ForData create and bind hooks.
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
import com.bratanor.xst.model.ChildInfoVo;

import java.util.List;

public class MyChildAdapter extends YGRecyclerViewAdapter<MyChildAdapter.ViewHolder,ChildInfoVo> {
    private Callback mCallback;

    public MyChildAdapter(List<ChildInfoVo> dataList, Callback callback) {
        super(dataList);
        mCallback = callback;
        // Sets the inherited mIconWaiting, mIconEmpty and mIconErr fields to 0.
        mIconWaiting = 0;
        mIconEmpty = 0;
        mIconErr = 0;
    }

    @Override
    public MyChildAdapter.ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_child, parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        // Fake bold is applied once at creation, since the holder and its TextView are reused
        // across binds.
        vh.mTvChildName.getPaint().setFakeBoldText(true);
        return vh;
    }

    @Override
    public void onBindViewHolderForData(ViewHolder holder, int position) {
        // The click listener goes on the parent of the name view. It is rebuilt on every bind so
        // it captures this position's child.
        final ChildInfoVo child = mDataList.get(position);
        // Only mExpired == 1 counts as expired. Any other value, such as 0 or 2, shows "【已开通】".
        boolean isExpired = child.mExpired == 1;//是否过期
        holder.mTvChildName.setText(child.mChildName);
        holder.mTvSchName.setText(child.mSchName);
        holder.mTvExpire.setText(isExpired ? "【已到期】" : "【已开通】");
        ((ViewGroup)holder.mTvChildName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(child);
            }
        });
    }

    public interface Callback{
        void onClick(ChildInfoVo child);
    }

    static class ViewHolder extends RecyclerView.ViewHolder  {
        @InjectView(R.id.tv_child_name)
        TextView mTvChildName;
        @InjectView(R.id.tv_sch_name)
        TextView mTvSchName;
        @InjectView(R.id.tv_expire)
        TextView mTvExpire;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }
}
