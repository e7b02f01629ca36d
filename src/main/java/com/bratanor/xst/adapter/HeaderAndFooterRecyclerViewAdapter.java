package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给任意 RecyclerView 适配器加头部和底部视图的包装适配器。
 * 位置：先是所有头部，然后是内部适配器的条目，最后是所有底部；内部适配器的数据变化会按偏移转发。
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headerCount = getHeaderViewsCount();
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + headerCount + i, toPosition + headerCount + i);
            }
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public void addHeaderView(View header) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * 第一个头部，没有时为 null
     */
    public View getHeaderView() {
        return mHeaderViews.isEmpty() ? null : mHeaderViews.get(0);
    }

    /**
     * 第一个底部，没有时为 null
     */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public void removeHeaderView(View view) {
        if (mHeaderViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return getHeaderViewsCount() > 0 && position >= 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        int lastPosition = getItemCount() - 1;
        return getFooterViewsCount() > 0 && position <= lastPosition && position > lastPosition - getFooterViewsCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getFooterViewsCount() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInnerAdapter.getItemCount();
        int headerCount = getHeaderViewsCount();
        if (position < headerCount) {
            return TYPE_HEADER_VIEW + position;
        } else if (position < headerCount + innerCount) {
            return mInnerAdapter.getItemViewType(position - headerCount);
        } else {
            return TYPE_FOOTER_VIEW + position - headerCount - innerCount;
        }
    }

    @Override
    public long getItemId(int position) {
        int headerCount = getHeaderViewsCount();
        if (position >= headerCount && position < headerCount + mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemId(position - headerCount);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerCount = getHeaderViewsCount();
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + headerCount) {
            return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_VIEW));
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + getFooterViewsCount()) {
            return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_VIEW));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderViewsCount();
        if (position >= headerCount && position < headerCount + mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headerCount);
        } else {
            // 头部和底部占满整行（瀑布流时）
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
