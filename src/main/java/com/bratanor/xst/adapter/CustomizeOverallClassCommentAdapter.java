/*
 * Always reports ten rows, each inflated from the same layout with no data bound into it.
 * getSelectedClsIdSet returns the set field itself, not a copy.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.ClsReplayPermissionVo;

import java.util.List;
import java.util.Set;

public class CustomizeOverallClassCommentAdapter extends RecyclerView.Adapter<CustomizeOverallClassCommentAdapter.ViewHolder> {
    private List<ClsReplayPermissionVo> mDataList;
    private LayoutInflater mInflater;
    private Set<Integer> mSelectedClsIdSet;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken again from the parent's context every time a view is created.
        mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.item_customize_classcomment_rate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    public Set<Integer> getSelectedClsIdSet() {
        return mSelectedClsIdSet;
    }

    @Override
    public int getItemCount() {
        // A fixed count that does not depend on mDataList.
        return 10;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
