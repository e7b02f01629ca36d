/*
 * Shows a single-choice list of classes as checkable rows, holding the chosen Class1Vo in
 * mSelected and comparing it when rows are bound. Tapping a row selects it, redraws the whole list
 * so the previous choice unchecks, and reports the class to the Callback after a short delay.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.Class1Vo;

import java.util.List;

public class StuPermissionSelClsAdapter extends YGRecyclerViewAdapter<StuPermissionSelClsAdapter.ViewHolder, Class1Vo> {

    private Callback mCallback;
    private Class1Vo mSelected;

    public interface Callback {
        void onSel(Class1Vo vo);
    }

    public StuPermissionSelClsAdapter(List<Class1Vo> dataList, Callback callback) {
        super(dataList);
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_permission, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderForData(final ViewHolder holder, int position) {
        final Class1Vo vo = mDataList.get(position);
        holder.mCtvCls.setText(vo.getClsName());
        // Reference equality: only the exact instance stored in mSelected is checked, not an equal
        // copy.
        holder.mCtvCls.setChecked(mSelected == vo);
        holder.mCtvCls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an already checked row changes no state but still reports the class
                // below.
                if (!holder.mCtvCls.isChecked()) {
                    holder.mCtvCls.toggle();
                    mSelected = vo;
                    notifyDataSetChanged();
                }
                // The callback runs 100 ms later on the view's message queue, after the new
                // checked state has been applied.
                holder.mCtvCls.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSel(vo);
                    }
                }, 100);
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
