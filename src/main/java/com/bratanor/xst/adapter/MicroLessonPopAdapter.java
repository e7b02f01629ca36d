/*
 * Shows a list of MicrolessonPointVo entries in a RecyclerView, one row per entry with its point
 * text, and reports the tapped row's position to an OnItemDataListener. The adapter is the one
 * click listener for every row root. onBindViewHolder stores each row's current position in the
 * root's tag_item tag, and onClick reads it back, so the callback gets the position from the
 * latest bind.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.MicrolessonPointVo;

import java.util.List;

public class MicroLessonPopAdapter extends RecyclerView.Adapter<MicroLessonPopAdapter.ViewHolder>  implements View.OnClickListener {

    private Context context;
    MicroLessonPopAdapter.OnItemDataListener mOnItemDataListener;
    List<MicrolessonPointVo> microlessonPointVos;


    public MicroLessonPopAdapter(Context mContext, List<MicrolessonPointVo> objectiveAspectsVo, MicroLessonPopAdapter.OnItemDataListener onItemDataListener) {
        this.context = mContext;
        addItemDataListener(onItemDataListener);
        this.microlessonPointVos = objectiveAspectsVo;
    }


    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder is never asked to index into
        // it.
        return ListUtils.isEmpty(microlessonPointVos) ? 0 : microlessonPointVos.size();
    }

    @Override
    public MicroLessonPopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MicroLessonPopAdapter.ViewHolder viewHolder = new MicroLessonPopAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop, parent, false));
        // Registered once per holder, with no position captured here, because a holder is reused
        // for different rows.
        viewHolder.ll_rootView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(MicroLessonPopAdapter.ViewHolder viewHolder, int i) {
        // Refreshed on every bind so a recycled row reports its new position; a holder moved from
        // row 0 to row 4 now carries 4.
        viewHolder.ll_rootView.setTag(R.id.tag_item, i);
        viewHolder.textview.setText(microlessonPointVos.get(i).getPoint());
    }

    public void setList(List<MicrolessonPointVo> objectiveAspectsVo) {
        this.microlessonPointVos = objectiveAspectsVo;
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_rootView:
                // The listener is called without a null check, so one must be supplied through the
                // constructor or addItemDataListener before any row is tapped.
                int currentPosition = (int) view.getTag(R.id.tag_item);
                mOnItemDataListener.getSelectedPop(currentPosition);
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_text)
        TextView textview;
        @InjectView(R.id.ll_rootView)
        LinearLayout ll_rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    public void addItemDataListener(MicroLessonPopAdapter.OnItemDataListener onItemDataListener) {
        this.mOnItemDataListener = onItemDataListener;
    }


    public interface OnItemDataListener {
        void getSelectedPop(int pos);
    }
}
