/*
 * Fills an AdapterView list from RankingVo rows, using three layouts: the viewer's own rank, the
 * first three places, and everyone else. getItemViewTypeForData picks the type for each row.
 * getViewForData inflates the matching layout or reuses it, holding its views in the
 * ViewInjector-bound ViewHolder. It then sets the rank number or medal, followed by the head
 * image, name, number and unit.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.RankingVo;
import com.bratanor.ygbase.YGBaseAdapter;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class BaseRankingAdapter extends YGBaseAdapter<RankingVo> {
    /**
     * Type ids run from 0 to 2. getViewTypeCountForData returns 3, so each type keeps its own
     * recycled views.
     */
    private final int TYPE_MY_RANK = 0;
    private final int TYPE_TOP_THREE = 1;
    private final int TYPE_REST = 2;

    public interface OnItemClickListener {
        void onItemClick(int position, String clazz);
    }

    public BaseRankingAdapter(Context context, ArrayList<RankingVo> list) {
        super(context, list);
    }

    static class ViewHolder {
        ImageView mIvNo;
        TextView mTvNo;
        ImageView mIvUserHead;
        TextView mTvName;
        TextView mTvNum;
        TextView mTvUnit;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    protected View getViewForData(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // This relies on the list passing back only a convertView built for the same view type, so
        // its tag is a holder for this layout.
        switch (getItemViewType(position)) {
            case TYPE_MY_RANK:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_base_ranking_my_rank, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
            case TYPE_TOP_THREE:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_base_ranking_top3, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
            case TYPE_REST:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_base_ranking_rest, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
        }
        // The second pass fills the rank. My-rank rows and other rows show mNo as text, while
        // top-three rows get a medal image and matching name and number colors.
        RankingVo rankingVo = mDataList.get(position);
        switch (getItemViewType(position)) {
            case TYPE_MY_RANK:
                holder.mTvNo.setText(String.valueOf(rankingVo.mNo));
                break;
            case TYPE_TOP_THREE:
                // Ranks 1, 2 and 3 each have their own drawable and text color. These rows use
                // mIvNo, and the other row types leave it unset.
                if (rankingVo.mNo == 1) {
                    holder.mIvNo.setImageResource(R.drawable.ic_placing_1);
                    holder.mTvName.setTextColor(Color.parseColor("#ffcf29"));
                    holder.mTvNum.setTextColor(Color.parseColor("#ffcf29"));
                } else if (rankingVo.mNo == 2) {
                    holder.mIvNo.setImageResource(R.drawable.ic_placing_2);
                    holder.mTvName.setTextColor(Color.parseColor("#999999"));
                    holder.mTvNum.setTextColor(Color.parseColor("#999999"));
                } else if (rankingVo.mNo == 3) {
                    holder.mIvNo.setImageResource(R.drawable.ic_placing_3);
                    holder.mTvName.setTextColor(Color.parseColor("#fcaf5d"));
                    holder.mTvNum.setTextColor(Color.parseColor("#fcaf5d"));
                }
                break;
            case TYPE_REST:
                holder.mTvNo.setText(String.valueOf(rankingVo.mNo));
                break;
        }
        // These four fields are set for every type, so every layout needs the views the injector
        // requires.
        ImageLoaderUtils.displayHead(mContext, rankingVo.mHeadUrl, holder.mIvUserHead, 2);
        holder.mTvName.setText(rankingVo.mTchName);
        holder.mTvNum.setText(rankingVo.mNum);
        holder.mTvUnit.setText(rankingVo.mUnit);
        return convertView;
    }

    @Override
    protected int getViewTypeCountForData() {
        return 3;
    }

    @Override
    protected int getItemViewTypeForData(int position) {
        // isMyRank is checked first, so the viewer's row uses the my-rank layout even inside the
        // top three. For example, mNo 2 with isMyRank gives TYPE_MY_RANK, mNo 2 without it gives
        // TYPE_TOP_THREE, and mNo 4 gives TYPE_REST.
        if (getItem(position).isMyRank) {
            return TYPE_MY_RANK;
        } else if (getItem(position).mNo <= 3) {
            return TYPE_TOP_THREE;
        } else {
            return TYPE_REST;
        }
    }
}
