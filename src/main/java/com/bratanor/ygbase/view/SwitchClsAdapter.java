/*
 * Abstract list adapter that marks one position as selected and leaves row text and selection
 * handling to subclasses. A row tap while the SwitchClsLayout state is 4 only sets it to 5.
 * Otherwise the tap selects that row, rebinds the list, sets state 4 and, 300 ms later, calls
 * onClick(int) through a Runnable posted on the layout.
 */
package com.bratanor.ygbase.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.YGRecyclerViewAdapter;

import java.util.List;

public abstract class SwitchClsAdapter<V> extends YGRecyclerViewAdapter<SwitchClsAdapter.ViewHolder, V>
                                                                          implements View.OnClickListener {

    private SwitchClsLayout mSwitchCls;
    /**
     * Defaults to 0, so the first row is marked until changed.
     */
    private int mSelectedPos = 0;
    private Runnable mDelayClick;

    public SwitchClsAdapter(SwitchClsLayout switchCls, List<V> list) {
        super(list);
        mSwitchCls = switchCls;
        // Reads mSelectedPos when it runs, so setSelectedPos within the 300 ms delay changes the
        // reported position.
        mDelayClick = new Runnable() {
            @Override
            public void run() {
                onClick(mSelectedPos);
            }
        };
    }

    public SwitchClsAdapter(SwitchClsLayout switchCls, List<V> list, int selectedPos) {
        this(switchCls, list);
        mSelectedPos = selectedPos;
    }

    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_cls, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolderForData(ViewHolder holder, int position) {
        // INVISIBLE rather than GONE keeps the marker's space, so names line up across rows.
        holder.mTvClsHead.setVisibility(mSelectedPos == position ? View.VISIBLE : View.INVISIBLE);
        holder.mTvClsName.setText(getText(position));

        // The position travels in a tag so one shared listener serves every row.
        holder.mRoot.setTag(R.id.tag_position, position);
        holder.mRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_position);
        // Views without the tag are ignored.
        if (tag == null) {
            return;
        }
        int id = v.getId();
        int pos = (int) tag;
        if (id == R.id.root_switch_cls) {
            // In state 4 the tap only changes the state to 5, and selection is left as it was.
            if (mSwitchCls.getState() == 4) {
                mSwitchCls.setState(5);
                return;
            }
            mSelectedPos = pos;
            notifyDataListChanged();
            mSwitchCls.setState(4);
            // The delayed callback is posted on the layout view, so it runs on that view's handler
            // after 300 ms.
            mSwitchCls.postDelayed(mDelayClick, 300);
        }
    }

    protected abstract String getText(int pos);

    protected abstract void onClick(int pos);

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup mRoot;
        ImageView mTvClsHead;
        TextView mTvClsName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public interface Callback {
        void onClick(int pos);
    }
}
