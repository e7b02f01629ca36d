/*
 * Shows a student permission list whose first row is always a fixed tip layout, followed by one
 * row per StuPermissionVo with its name, range period and validity period. Tapping a row's delete
 * text hands that item to the Callback. The view type from getItemViewType is the layout resource
 * id itself, which onCreateViewHolderForData inflates directly. Because of the tip row, every data
 * position is shifted by one against mDataList.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.StuPermissionVo;

import java.util.List;

public class StuPermissionListAdapter extends YGRecyclerViewAdapter<RecyclerView.ViewHolder, StuPermissionVo> {

    private Callback mCallback;

    public interface Callback {
        void del(StuPermissionVo vo);
    }

    public StuPermissionListAdapter(List<StuPermissionVo> dataList, Callback callback) {
        super(dataList);
        mCallback = callback;
        mStrEmpty = "什么也没有，去添加吧...";
        mIconEmpty = R.drawable.empty_view_stu_permission;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        // Position 0 yields the tip layout id and gets an EmptyViewHolder; any other type reaching
        // here is inflated as a layout id and wrapped in a ViewHolder.
        if (viewType == R.layout.item_stu_permission_list_tip) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stu_permission_list_tip, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolderForData(RecyclerView.ViewHolder holder, int position) {
        // Skips the tip row, and with no data skips the empty row too; data row p shows mDataList
        // item p-1, so position 1 binds index 0.
        if (position != 0 && !ListUtils.isEmpty(mDataList)) {
            final StuPermissionVo vo = mDataList.get(position - 1);
            ViewHolder vh = (ViewHolder) holder;
            // The listener is replaced on every bind so a recycled holder reports the item it
            // currently shows.
            vh.mTvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.del(vo);
                }
            });
            vh.mTvStuName.setText(vo.getStuName());
            vh.mTvRange.setText(vo.getRangeStartTime() + "-" + vo.getRangeEndTime());
            vh.mTvValidTerm.setText(vo.getValidTermStartTime() + "-" + vo.getValidTermEndTime());
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the tip row on top of the base count; if the base reports 3,
        // positions 0 to 3 exist and position 3 maps to index 2.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.item_stu_permission_list_tip;
        } else {
            // With no data, every position after the tip gets TYPE_EMPTY_VIEW, which
            // onBindViewHolderForData then leaves unbound.
            if (!ListUtils.isEmpty(mDataList)) {
                return R.layout.item_stu_permission_list;
            } else {
                // empty view type
                return TYPE_EMPTY_VIEW;
            }
        }
    }

    /**
     * Row holder for one permission item; ButterKnife.inject fills its fields from ids in the
     * inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvStuName;
        TextView mTvDel;
        TextView mTvRange;
        TextView mTvValidTerm;
        RelativeLayout mRlRoot;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
