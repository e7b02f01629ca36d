/*
 * Wraps a RecyclerView adapter so that one placeholder row replaces the list while loading, on
 * error, or when there is no data. Otherwise it hands creation and binding to subclasses. mType
 * selects the mode: notifyWaiting and notifyError switch to a placeholder, and
 * notifyDataListChanged returns to data. Each of these calls notifyDataSetChanged so that
 * getItemCount and getItemViewType are read again. Placeholder view types are routed to
 * EmptyViewHolder and every other type to the subclass. A started loading animation is remembered
 * in one holder so it can be stopped when the mode changes.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratanor.xst.R;

import java.util.List;

/**
 * 基础 RecyclerView 适配器。数据为空、加载中（notifyWaiting）、出错（notifyError）时只显示一条占位，
 * 否则交给子类的 onCreateViewHolderForData / onBindViewHolderForData。
 * 占位的视图类型固定为 TYPE_EMPTY_VIEW(10000)、TYPE_WAITING(10001)、TYPE_ERROR(10002)，子类的数据类型不要与之重复。
 */
public abstract class YGRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_EMPTY_VIEW = 10000;// 数据为空
    protected static final int TYPE_WAITING = 10001;// 正在从服务器获取数据
    protected static final int TYPE_ERROR = 10002;// 获取数据出错

    /**
     * 可以为 null，视为没有数据
     */
    protected List<T> mDataList;

    protected String mStrEmpty;// 空数据时提示，null 时用默认文字
    protected String mStrErr;// 出错时提示
    protected String mStrWaiting;// 加载中提示

    protected int mIconWaiting = R.drawable.anim_loading_view_yw;// 加载中图标，0 为不显示
    protected int mIconErr = R.drawable.img_error_other;// 出错图标
    protected int mIconEmpty = R.drawable.img_notice_empty;// 空数据图标

    /**
     * 0 为数据状态，TYPE_WAITING / TYPE_ERROR 时只显示一条占位
     */
    protected int mType;

    /**
     * 列表滚动中，子类可据此暂不加载图片
     */
    protected boolean mScrolling = false;

    /**
     * Holds the last placeholder whose top drawable was started as an animation, so
     * stopWaitingAnim can stop it. Only one holder is tracked at a time.
     */
    private EmptyViewHolder mAnimatingHolder;

    public YGRecyclerViewAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    public void setStrEmpty(String str) {
        mStrEmpty = str;
    }

    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
    }

    /**
     * 通知列表数据已经改变，回到数据状态
     */
    public void notifyDataListChanged() {
        // The loading animation is stopped before returning to data, otherwise it keeps running on
        // a holder that is about to be rebound.
        stopWaitingAnim();
        mType = 0;
        notifyDataSetChanged();
    }

    /**
     * 显示加载中占位
     */
    public void notifyWaiting() {
        // The animation itself starts later, in fillEmptyView, when the placeholder row is bound.
        mType = TYPE_WAITING;
        notifyDataSetChanged();
    }

    /**
     * 显示出错占位
     */
    public void notifyError(String errMsg) {
        // The message replaces the error text; a null message falls back to the default network
        // error string at bind time.
        stopWaitingAnim();
        mType = TYPE_ERROR;
        mStrErr = errMsg;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In waiting or error mode the list shows exactly one row, whatever the data holds.
        if (mType == TYPE_WAITING || mType == TYPE_ERROR) {
            return 1;
        }
        int count = getItemCountForData();
        // With no data one empty-state row is shown; for example, a null or empty list gives a
        // count of 1 and view type TYPE_EMPTY_VIEW.
        return count == 0 ? 1 : count;
    }

    /**
     * Subclasses may override this. The placeholder logic treats a return of 0 as "no data".
     */
    protected int getItemCountForData() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mType == TYPE_WAITING || mType == TYPE_ERROR) {
            return mType;
        }
        if (getItemCountForData() > 0) {
            return getItemViewTypeForData(position);
        }
        return TYPE_EMPTY_VIEW;
    }

    /**
     * 数据条目的视图类型，默认只有一种
     */
    protected int getItemViewTypeForData(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isPlaceholderType(viewType)) {
            return genEmptyViewHolder(parent, viewType);
        }
        return onCreateViewHolderForData(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current mode rather than taken from the holder, so rows
        // bound after a mode change get the current content.
        int type = getItemViewType(position);
        if (isPlaceholderType(type)) {
            if (holder instanceof EmptyViewHolder) {
                fillEmptyView((EmptyViewHolder) holder, type);
            }
        } else {
            // This unchecked cast holds only if subclass data view types avoid the three
            // placeholder values, so that only holders from onCreateViewHolderForData reach this
            // branch.
            onBindViewHolderForData((VH) holder, position);
        }
    }

    private static boolean isPlaceholderType(int type) {
        return type == TYPE_EMPTY_VIEW || type == TYPE_WAITING || type == TYPE_ERROR;
    }

    protected abstract VH onCreateViewHolderForData(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolderForData(VH holder, int position);

    /**
     * 创建占位条目。默认占满列表宽度，高度为列表可用高度但不超过 250dp。
     */
    protected EmptyViewHolder genEmptyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_default, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The usable height is the list's measured height minus vertical padding. Before the list
        // is measured this is 0 or less, and the inflated layout height is kept.
        int height = parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        if (height > 0) {
            // Caps the height at 250dp converted to pixels and rounded. At density 3.0 the cap is
            // 750px, so a 1200px list gets a 750px placeholder while a 500px list keeps 500px.
            int maxHeight = (int) (250 * parent.getResources().getDisplayMetrics().density + 0.5f);
            params.height = Math.min(height, maxHeight);
        }
        view.setLayoutParams(params);
        view.setBackgroundColor(parent.getResources().getColor(android.R.color.white));
        return new EmptyViewHolder(view);
    }

    /**
     * 按占位类型填充图标和文字，加载中图标是动画时启动动画
     */
    protected void fillEmptyView(EmptyViewHolder holder, int type) {
        // Without the text view there is nothing to fill.
        if (holder.mTv == null) {
            return;
        }
        Context context = holder.mTv.getContext();
        if (type == TYPE_WAITING) {
            holder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, mIconWaiting, 0, 0);
            holder.mTv.setText(mStrWaiting != null ? mStrWaiting : context.getString(R.string.please_wait));
        } else if (type == TYPE_ERROR) {
            holder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, mIconErr, 0, 0);
            holder.mTv.setText(mStrErr != null ? mStrErr : context.getString(R.string.bad_net));
        } else {
            holder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, mIconEmpty, 0, 0);
            holder.mTv.setText(mStrEmpty != null ? mStrEmpty : context.getString(R.string.no_data));
        }
        // Index 1 of getCompoundDrawables is the top drawable set just above. Only an
        // AnimationDrawable, by default the loading icon, is started and remembered.
        Drawable drawable = holder.mTv.getCompoundDrawables()[1];
        if (drawable instanceof AnimationDrawable) {
            mAnimatingHolder = holder;
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Called when leaving waiting mode. It clears the tracked holder even when its drawable is no
     * longer an animation.
     */
    private void stopWaitingAnim() {
        if (mAnimatingHolder != null && mAnimatingHolder.mTv != null) {
            Drawable drawable = mAnimatingHolder.mTv.getCompoundDrawables()[1];
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
        mAnimatingHolder = null;
    }
}
