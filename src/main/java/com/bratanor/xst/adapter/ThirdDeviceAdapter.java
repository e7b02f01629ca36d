/*
 * Lists third-party devices, marking the row at mSelectedPosition with a selected name and a
 * visible check image, and disabling the name of any device whose status is not 1. Row taps go to
 * the Callback by position; the adapter does not change the selection itself, so the caller
 * updates it through setSelectedPosition and then has to refresh the list.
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
import com.bratanor.xst.model.ThirdDeviceVo;

import java.util.List;

public class ThirdDeviceAdapter extends YGRecyclerViewAdapter<ThirdDeviceAdapter.ViewHolder, ThirdDeviceVo> {

    private int mSelectedPosition;
    private Callback mCallback;

    public interface Callback {
        void onClick(int position);
    }

    /**
     * Only stores the index; no redraw is triggered here.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public ThirdDeviceAdapter(List<ThirdDeviceVo> dataList, int selectedPosition, Callback callback) {
        super(dataList);
        mSelectedPosition = selectedPosition;
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_device_other, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolderForData(ViewHolder holder, final int position) {
        ThirdDeviceVo vo = mDataList.get(position);
        holder.mTvDeviceName.setText(vo.mName);
        holder.mTvDeviceName.setSelected(mSelectedPosition == position);
        // Any status other than 1 disables the name view, yet the root still accepts taps.
        holder.mTvDeviceName.setEnabled(vo.mStatus == 1);
        // Rows other than the selected one hide the image with GONE, so it takes no space.
        holder.mIvSelected.setVisibility(mSelectedPosition == position ? View.VISIBLE : View.GONE);

        holder.mRootDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                mCallback.onClick(position);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup mRootDevice;
        TextView mTvDeviceName;
        ImageView mIvSelected;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
