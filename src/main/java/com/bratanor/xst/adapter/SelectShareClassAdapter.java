/*
 * Shows a checkable list of classes headed by an extra first row that selects or clears them all.
 * Row 0 is that header and row p shows mDataList at p - 1, so getItemCount adds one for a
 * non-empty list while mSingle is false. Checking or unchecking rows edits mSelectedList, which is
 * the caller's list itself. The header is checked when mSelectedList holds as many entries as
 * mDataList.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.xst.R;
import com.bratanor.xst.model.Class1Vo;

import java.util.ArrayList;
import java.util.List;

public class SelectShareClassAdapter extends YGRecyclerViewAdapter<SelectShareClassAdapter.ViewHolder, Class1Vo> {
    private List<Class1Vo> mSelectedList = new ArrayList<>();
    private boolean mSingle = false;

    public SelectShareClassAdapter(List<Class1Vo> list, List<Class1Vo> selectedList) {
        super(list);
        this.mSelectedList = selectedList;
    }

    @Override
    public SelectShareClassAdapter.ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sel_share_cls, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolderForData(final ViewHolder holder, int position) {
        if (position == 0) {
            holder.mCtv.setText("全部");
            // Checked only when the counts match, for example 5 of 5 selected.
            holder.mCtv.setChecked(mSelectedList.size() == mDataList.size());
            holder.mCtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.mCtv.toggle();
                    // Clearing first keeps duplicates out when all entries are added back.
                    mSelectedList.clear();
                    if (holder.mCtv.isChecked()) {
                        mSelectedList.addAll(mDataList);
                    }
                    // Rebinds every row so each class row's check follows the new selection.
                    notifyDataSetChanged();
                }
            });
        } else {
            final Class1Vo vo = mDataList.get(position - 1);
            holder.mCtv.setText(vo.getClsName());
            holder.mCtv.setOnClickListener(null);
            // Clicks go to the parent, which must be a RelativeLayout for the cast below. The
            // check box itself is made unclickable so it does not toggle on its own.
            holder.mCtv.setClickable(false);
            ((RelativeLayout) holder.mCtv.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.mCtv.setChecked(!holder.mCtv.isChecked());
                    if (holder.mCtv.isChecked()) {
                        mSelectedList.add(vo);
                    } else {
                        mSelectedList.remove(vo);
                        // Refreshes only when this removal breaks a full selection. With 5 classes
                        // all selected, unchecking one leaves 4, which equals 5 - 1, so the header
                        // is rebound unchecked.
                        if (mSelectedList.size() == mDataList.size() - 1) {
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.mCtv.setChecked(mSelectedList.contains(vo));
        }
    }

    @Override
    public int getItemCount() {
        int count = mDataList != null && mDataList.size() > 0 ? mDataList.size() : 0;
        return (!mSingle && count > 0) ? count + 1 : count;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.ctv)
        CheckedTextView mCtv;

        ViewHolder(View view) {
            super(view);
            // ButterKnife绑定
            ButterKnife.inject(this, view);
        }
    }
}
