/*
 * Shows a row of dates with one selected entry. mSelectedIndex tracks the choice, and each item's
 * container shows it through its selected state.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.CreateAssessTimeVo;

import java.util.List;

public class SelDateAdapter extends YGRecyclerViewAdapter<SelDateAdapter.ViewHolder, CreateAssessTimeVo.DateVo> {

    private Callback mCallback;
    /**
     * Public, so callers can read or preset the selection. The default 0 selects the first date.
     */
    public int mSelectedIndex = 0;

    public SelDateAdapter(List<CreateAssessTimeVo.DateVo> dataList, Callback callback) {
        super(dataList);
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sel_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderForData(ViewHolder holder, final int position) {
        CreateAssessTimeVo.DateVo dateVo = mDataList.get(position);
        holder.mTvWeek.setText(dateVo.getWeek());
        holder.mTvDay.setText(dateVo.getDay());
        ((RelativeLayout) holder.mTvWeek.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the date that is already selected does nothing. Otherwise the index is
                // set first, then every row rebinds so the old and new rows update their selected
                // state, and only then does the callback hear the new position.
                if (mSelectedIndex != position) {
                    mSelectedIndex = position;
                    notifyDataSetChanged();
                    mCallback.onSelect(position);
                }
            }
        });
        ((RelativeLayout) holder.mTvWeek.getParent()).setSelected(mSelectedIndex == position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvWeek;
        TextView mTvDay;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills mTvWeek and mTvDay through the matching $$ViewInjector class.
            ButterKnife.inject(this, itemView);
        }

    }

    public interface Callback {
        void onSelect(int position);
    }
}
