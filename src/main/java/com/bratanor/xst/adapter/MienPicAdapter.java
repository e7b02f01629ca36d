/*
 * Shows the pictures of one moment entry as grid cells. getCount and getItem read the entry's
 * picture list. getView builds or reuses a cropped ImageView for each cell and names it for
 * shared-element transitions by joining the entry index and the picture position. One shared click
 * listener turns a tapped cell back into its position. The scrolling flag, fixed at construction,
 * decides whether any image is requested.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratanor.widget.RatioImageView;
import com.bratanor.xst.R;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 图片风采的九宫格：每格一张正方形图片，点击交给 MienAdapter.Callback.onClickPic（第几条风采、第几张图）
 */
public class MienPicAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * 这条风采在列表中的位置
     */
    private int mItemIndex;
    private MienInfoVo mVo;
    private MienAdapter.Callback mCallback;
    /**
     * 列表滚动中不加载图片
     */
    private boolean mScrolling;

    /**
     * All fields are set only here, so a change in scrolling state needs a new adapter.
     */
    public MienPicAdapter(Context context, int itemIndex, MienInfoVo vo, MienAdapter.Callback callback, boolean scrolling) {
        mContext = context;
        mItemIndex = itemIndex;
        mVo = vo;
        mCallback = callback;
        mScrolling = scrolling;
    }

    private List<String> getPicList() {
        return mVo == null ? null : mVo.getPicList();
    }

    @Override
    public int getCount() {
        List<String> list = getPicList();
        // A null entry or a null picture list counts as zero cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return getPicList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // Any ImageView the grid hands back is reused as is; other views are replaced with a new
        // RatioImageView.
        if (convertView instanceof ImageView) {
            iv = (ImageView) convertView;
        } else {
            iv = new RatioImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // 共享元素名与 PicMienDisplayActivity 的一致：第几条风采_第几张图
        iv.setTransitionName(mContext.getString(R.string.transition_name_pic, mItemIndex + "_" + position));
        // While scrolling, null is passed instead of the picture URL, so no picture is requested
        // for this cell.
        ImageLoaderUtils.displayPicR(mContext, mScrolling ? null : getItem(position), iv);
        // The position is stored on the view because this adapter is the single listener for every
        // cell.
        iv.setTag(R.id.tag_position, position);
        iv.setOnClickListener(this);
        return iv;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no callback was given or the view carries no Integer position
        // tag.
        if (mCallback == null || !(v.getTag(R.id.tag_position) instanceof Integer)) {
            return;
        }
        mCallback.onClickPic(mVo, mItemIndex, (Integer) v.getTag(R.id.tag_position), (ImageView) v);
    }
}
