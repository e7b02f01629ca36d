/*
 * Abstract list adapter that shows either data rows or one placeholder row for the waiting, error
 * or empty state. mType selects the state, and getCount returns 1 whenever a placeholder is shown.
 * Placeholder view types are numbered after the subclass's data types, which is why
 * getViewTypeCount adds 3. Subclasses supply getViewForData and may override the data type
 * methods. notifyWaiting, notifyError and notifyDataListChanged switch between states.
 */
package com.bratanor.ygbase;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratanor.edusunlib.R;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.L;

import java.util.List;

/**
 * 基础ListView适配器, 提供一个空视图VIEW_EMPTY，请根据需求继承
 */
public abstract class YGBaseAdapter<M> extends BaseAdapter {
    protected List<M> mDataList;

    protected Context mContext;
    protected LayoutInflater mInflater;

    protected String mStrEmpty;// 空数据时提示
    protected String mStrErr;// 网络错误时提示语
    protected String mStrWaiting;// 进入界面初始时提示语

    protected View mEmptyView;
    private EmptyViewHolder mEmptyHolder;

    /**
     * 0 means data mode; TYPE_WAITING or TYPE_ERROR force that placeholder regardless of the data.
     */
    protected int mType;// 用来区分空、获取中或出错状态视图

    /**
     * These finals call the overridable getViewTypeCountForData during base construction, before
     * subclass fields exist, so an override must return a constant. With the default of 1, data
     * rows are type 0, empty is 1, waiting 2 and error 3.
     */
    protected final int TYPE_EMPTY_VIEW = getViewTypeCountForData();// 特殊视图类型,数据为空时显示
    protected final int TYPE_WAITING = getViewTypeCountForData() + 1;// 正在从服务器获取数据
    protected final int TYPE_ERROR = getViewTypeCountForData() + 2;// 获取数据出错

    protected int mIconWaiting = R.drawable.anim_loading_view_yw;// 进入界面时图标
    protected int mIconErr = R.drawable.img_error_other;// 网络错误时图标
    protected int mIconEmpty = R.drawable.img_notice_empty;// 没有数据时图标

    protected boolean mScrolling = false;

    protected final String TAG = getClass().getSimpleName();

    public YGBaseAdapter(Context context, List<M> datalist) {
        mContext = context;
        mDataList = datalist;
        mInflater = LayoutInflater.from(mContext);

        mStrWaiting = mContext.getString(R.string.please_wait);
        mStrEmpty = mContext.getString(R.string.no_data);
        mStrErr = mContext.getString(R.string.bad_net);
    }


    /**
     * 设置站位图提示语
     */
    public void setStrEmpty(String str) {
        this.mStrEmpty = str;
    }


    /**
     * 通知列表数据已经改变
     */
    public void notifyDataListChanged() {
        // Stops the loading animation on the placeholder's top drawable and drops the holder, so
        // it does not keep animating once data is shown.
        if (mEmptyHolder != null) {
            Drawable drawable = mEmptyHolder.mTv.getCompoundDrawables()[1];
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            mEmptyHolder = null;
        }
        // Back to data mode; an empty list still yields one row, now the empty placeholder.
        mType = 0;
        this.notifyDataSetChanged();

    }

    /**
     * 通知列表展示等待图片
     */
    public void notifyWaiting() {
        mType = TYPE_WAITING;
        this.notifyDataSetChanged();
    }

    /**
     * 通知列表展示错误图片
     */
    public void notifyError(String err_msg) {
        mType = TYPE_ERROR;
        this.mStrErr = err_msg;
        this.notifyDataSetChanged();
    }

    /**
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Object holder = convertView;

        int type = getItemViewType(position);
        if (type == TYPE_WAITING || type == TYPE_ERROR || type == TYPE_EMPTY_VIEW) {
            if (convertView == null) {
                // A single placeholder view is cached in mEmptyView and handed out whenever the
                // list has no view to recycle.
                holder = mEmptyView;

                if (holder == null) {
                    mEmptyView = mInflater.inflate(R.layout.empty_view_default, parent, false);
                    ViewGroup.LayoutParams params = mEmptyView.getLayoutParams();

                    // Width is the parent's measured width minus left and right padding, applied
                    // only once the parent has been measured.
                    int[] padding = getClipPadding(parent);
                    if (parent.getMeasuredWidth() > 0) {
                        params.width = parent.getMeasuredWidth() - padding[0] - padding[2];
                    }
                    if (parent.getMeasuredHeight() > 0) {
                        // The height also drops each header's measured height and is capped at 250
                        // dp. For example, a 1000 px parent with a 200 px header at density 3
                        // gives 800 against a cap of 750, so 750.
                        int height = parent.getMeasuredHeight() - padding[1] - padding[3];
                        // 当父布局为ListView，如果存在headerView,将headerView的高度去除
                        if (parent instanceof ListView) {
                            ListView parentList = ((ListView) parent);
                            if (parentList.getAdapter() instanceof HeaderViewListAdapter) {
                                HeaderViewListAdapter headerAdapter = ((HeaderViewListAdapter) parentList.getAdapter());
                                int headerCount = headerAdapter.getHeadersCount();
                                for (int i = 0; i < headerCount; i++) {
                                    // Asks the header adapter for each header view and subtracts
                                    // its height from the last measure; an unmeasured header
                                    // subtracts 0.
                                    View header = headerAdapter.getView(i, null, null);
                                    height -= header.getMeasuredHeight();
                                }
                            }
                        }
                        int maxHeight = DensityUtil.dp2px(parent.getContext(), 250);
                        params.height = height > maxHeight ? maxHeight : height;
                    }
                    mEmptyView.setLayoutParams(params);
                    holder = new EmptyViewHolder(mEmptyView);
                    fillEmptyView((EmptyViewHolder) holder, type);

                    mEmptyView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
                    mEmptyView.setTag(holder);

                    holder = mEmptyView;
                } else {
                    // The reused view gets a fresh holder and is refilled for the current state.
                    holder = new EmptyViewHolder(mEmptyView);
                    mEmptyView.setTag(holder);
                    fillEmptyView((EmptyViewHolder) holder, type);
                }

                return mEmptyView;
            } else {
                // A recycled view of a placeholder type carries an EmptyViewHolder tag, because
                // ListView recycles by view type.
                fillEmptyView((EmptyViewHolder) convertView.getTag(), type);
                return convertView;
            }
        } else {
            // Data rows are delegated entirely to the subclass.
            holder = getViewForData(position, convertView, parent);
        }

        return (View) holder;
    }

    @Override
    public int getCount() {
        if (mType == TYPE_WAITING || mType == TYPE_ERROR) {
            return 1;
        }
        int count = getCountForData();
        if (count == 0) {
            return 1;
        } else {
            return count;
        }
    }

    protected int getCountForData() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @SuppressWarnings("unused")
    @Override
    public int getItemViewType(int position) {
        if (mType == TYPE_WAITING) {
            return TYPE_WAITING;
        } else if (mType == TYPE_ERROR) {
            return TYPE_ERROR;
        }
        // With no data every position maps to the empty placeholder type.
        if (getCountForData() > 0) {
            return getItemViewTypeForData(position);
        } else {
            return TYPE_EMPTY_VIEW;
        }
    }

    /**
     * 返回视图类型数量
     */
    @Override
    public int getViewTypeCount() {
        return getViewTypeCountForData() + 3;
    }

    @Override
    public M getItem(int position) {
        // Indexes mDataList directly, so callers must not ask for the placeholder row's item,
        // which has no entry in the list.
        return mDataList.get(position);
    }

    /**
     * 返回一个数据视图类型
     */
    protected int getItemViewTypeForData(int position) {
        return 0;
    }

    /**
     * 返回一个数据视图的类型数量
     *
     * @return 默认一种数据视图,继承的组件需要覆盖getViewTypeCountForData()方法定制
     */
    protected int getViewTypeCountForData() {
        return 1;
    }

    /**
     * 获取一个数据视图
     */
    abstract protected View getViewForData(int position, View convertView,
                                           ViewGroup parent);

    /**
     * 填充空视图资源
     */
    protected void fillEmptyView(EmptyViewHolder holder, int type) {
        // Remembers the last filled holder so notifyDataListChanged can stop its animation.
        mEmptyHolder = holder;
        if (type == TYPE_WAITING) {
            holder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, mIconWaiting,
                    0, 0);
            holder.mTv.setText(mStrWaiting);
        } else if (type == TYPE_ERROR) {
            holder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, mIconErr, 0,
                    0);
            holder.mTv.setText(mStrErr);
        } else if (type == TYPE_EMPTY_VIEW) {
            holder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, mIconEmpty,
                    0, 0);
            holder.mTv.setText(mStrEmpty);
        }

        // Index 1 is the top drawable; if it is an AnimationDrawable, such as the loading icon, it
        // starts animating.
        Drawable drawable = holder.mTv.getCompoundDrawables()[1];
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 默认空视图持有者，若空视图存在不能满足实际需求，可以自定义空视图持有者，并使用setTag()填充其数据。
     */
    public static class EmptyViewHolder {
        public TextView mTv;

        EmptyViewHolder(View view) {
            mTv = (TextView) view.findViewById(R.id.tv_error);
        }
    }

    /**
     * Returns padding in the order left, top, right, bottom. All values stay 0 below Lollipop.
     */
    private int[] getClipPadding(ViewGroup parent) {
        int[] result = {0, 0, 0, 0};
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //可以获取到，Padding属性
                result[0] = parent.getPaddingLeft();
                result[1] = parent.getPaddingTop();
                result[2] = parent.getPaddingRight();
                result[3] = parent.getPaddingBottom();
            }
        } catch (Exception e) {
            L.e(TAG, "getClipPadding", e);
        }
        return result;
    }


    /**
     * Only stored here, for subclasses to read.
     */
    public void setScrolling(boolean scrolling) {
        this.mScrolling = scrolling;
    }

}
