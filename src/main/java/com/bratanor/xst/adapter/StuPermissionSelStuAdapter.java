/*
 * Shows students as checkable rows for multi-selection, keeping the chosen StudentVo objects in
 * the list passed to the constructor. That list is stored as given, so additions and removals made
 * here are seen by the caller holding the same list. Taps flip a row at once and redraw the whole
 * list only when the selection reaches or leaves the full count.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.StudentVo;

import java.util.List;

public class StuPermissionSelStuAdapter extends YGRecyclerViewAdapter<StuPermissionSelStuAdapter.ViewHolder, StudentVo> {

    private List<StudentVo> mSelectedList;

    public StuPermissionSelStuAdapter(List<StudentVo> dataList, List<StudentVo> selectedList) {
        super(dataList);
        mSelectedList = selectedList;
    }

    @Override
    public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_permission, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderForData(final ViewHolder holder, int position) {
        final StudentVo vo = mDataList.get(position);
        holder.mCtvCls.setText(vo.getRealName());
        // contains uses equals, so a row is checked when an equal student is in the selected list.
        holder.mCtvCls.setChecked(mSelectedList.contains(vo));
        holder.mCtvCls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling first means isChecked below already reflects the new state.
                holder.mCtvCls.toggle();
                if (holder.mCtvCls.isChecked()) {
                    mSelectedList.add(vo);
                    // Redraws only when the selection becomes full, e.g. picking the 5th of 5
                    // students; picking the 3rd of 5 just updates this row.
                    if (mSelectedList.size() == mDataList.size()) {
                        notifyDataSetChanged();
                    }
                } else {
                    mSelectedList.remove(vo);
                    // Likewise redraws only when leaving the full state, e.g. going from 5 of 5
                    // down to 4.
                    if (mSelectedList.size() == mDataList.size() - 1) {
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView mCtvCls;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
