/*
 * Builds a two-section home page list for a RecyclerView: a micro lesson ranking and an assess
 * ranking, each with a clickable header row followed by its ranked rows, or by one placeholder row
 * when its list is empty. getItemCount, getItemViewType and onBindViewHolderForData share one
 * position layout: header at 0, then max(n,1) rows, then the second header, then max(m,1) rows,
 * where n and m are the two list sizes. While mType is TYPE_WAITING, the data rows report
 * TYPE_WAITING instead, so onCreateViewHolder builds a waiting placeholder in their place.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.bratanor.xst.R;
import com.bratanor.xst.model.AssessRankingTop3RespVo;
import com.bratanor.xst.model.MicroLessonRankingListVo;

import java.util.List;

public class HomepageAdminAdapter extends YGRecyclerViewAdapter<RecyclerView.ViewHolder, Void> {
    public interface Callback {
        void toMicroLesson();

        void toAssessRank();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Optional
        @InjectView(R.id.root_section)
        RelativeLayout mRootSection;

        @Optional
        @InjectView(R.id.root_ranking)
        LinearLayout mRootRanking;

        @InjectView(R.id.tv_name)
        TextView mTvName;

        @Optional
        @InjectView(R.id.tv_num_1)
        TextView mTvNum1;

        @Optional
        @InjectView(R.id.tv_label_1)
        TextView mTvLabel1;

        @Optional
        @InjectView(R.id.tv_num_2)
        TextView mTvNum2;

        @Optional
        @InjectView(R.id.tv_label_2)
        TextView mTvLabel2;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    private static final int TYPE_ML_SECTION = 1;     //微课区头
    private static final int TYPE_ML = 2;     //微课区数据
    private static final int TYPE_ML_EMPTY_VIEW = 3;     //微课为空样式
    private static final int TYPE_A_SECTION = 4;     //评课区头
    private static final int TYPE_A = 5;     //评课区数据
    private static final int TYPE_A_EMPTY_VIEW = 6;     //评课为空样式

    private List<MicroLessonRankingListVo.ListBean> mMLRankingList;
    private List<AssessRankingTop3RespVo.Top3Vo> mAssessRankingList;
    private Callback mCallback;

    /**
     * Both lists must be non-null, because getItemCount and getItemViewType call size() on them;
     * the adapter reads the same list objects the caller passed in.
     */
    public HomepageAdminAdapter(List<MicroLessonRankingListVo.ListBean> mlRankingList, List<AssessRankingTop3RespVo.Top3Vo> assessRankingList, Callback callback) {
        super(null);

        this.mMLRankingList = mlRankingList;
        this.mAssessRankingList = assessRankingList;
        this.mCallback = callback;
        mType = TYPE_WAITING;     //加载中
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Data row types are tried first; only when none matches does the waiting or error
        // placeholder apply.
        RecyclerView.ViewHolder holder = onCreateViewHolderForData(parent, type);
        if (holder != null)
            return holder;

        //非数据样式，只处理加载中(10001)和错误提示(10002)
        if (type == TYPE_WAITING || type == TYPE_ERROR)
            return genEmptyViewHolder(parent, type);

        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderForData(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        View convertView;

        switch (type) {
            case TYPE_ML_SECTION:                           // 微课区头
            case TYPE_A_SECTION:                           // 评课区头
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_section, parent, false);
                holder = new ViewHolder(convertView);
                break;
            case TYPE_ML:                           // 微课区数据
            case TYPE_A:                           // 评课区数据
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_rank, parent, false);
                holder = new ViewHolder(convertView);
                break;
            case TYPE_ML_EMPTY_VIEW: {
                // genEmptyViewHolder applies icon and text only for TYPE_WAITING and TYPE_ERROR,
                // so for this type the text set here is all the row shows.
                EmptyViewHolder emptyHolder = genEmptyViewHolder(parent, type);
                emptyHolder.mTv.setText("暂无微课发布");
                holder = emptyHolder;
                break;
            }
            case TYPE_A_EMPTY_VIEW: {
                EmptyViewHolder emptyHolder = genEmptyViewHolder(parent, type);
                emptyHolder.mTv.setText("暂无评课记录");
                holder = emptyHolder;
                break;
            }
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolderForData(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // res starts as the background for a middle row, and is reused for the rank icon once the
        // background has been set.
        int res = R.drawable.shape_rect_white_mid;
        ViewHolder itemHolder;

        switch (type) {
            case TYPE_ML_SECTION:                           // 微课区头
                itemHolder = (ViewHolder) holder;
                // The listener is replaced on every bind; mCallback is called on click, so it must
                // be non-null by then.
                itemHolder.mRootSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallback.toMicroLesson();
                    }
                });
                itemHolder.mTvName.setText("全校微课排行榜");
                itemHolder.mTvName.getPaint().setFakeBoldText(true);
                break;
            case TYPE_ML:                           // 微课区数据
                // Position 0 is the header, so micro lesson row p shows list index p - 1.
                MicroLessonRankingListVo.ListBean mlTopVo = mMLRankingList.get(position - 1);
                itemHolder = (ViewHolder) holder;

                // Only the last list item gets the bottom background; with 3 items, position 3
                // (index 2) gets it and positions 1 and 2 get the mid shape.
                itemHolder.mRootRanking.setBackgroundResource(position - 1 >= mMLRankingList.size() - 1 ? R.drawable.shape_rect_white_bottom : res);
                itemHolder.mTvName.setText(mlTopVo.getName());
                // The first three ranks get an icon; any other rank sets 0, which clears an icon a
                // recycled holder may still carry from an earlier bind.
                switch (position - 1) {
                    case 0:
                        res = R.drawable.ic_homepage_rank_1;
                        break;
                    case 1:
                        res = R.drawable.ic_homepage_rank_2;
                        break;
                    case 2:
                        res = R.drawable.ic_homepage_rank_3;
                        break;
                    default:
                        res = 0;
                        break;
                }
                itemHolder.mTvName.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
                itemHolder.mTvNum1.setText(String.valueOf(mlTopVo.getLessonQuan()));
                itemHolder.mTvLabel1.setText("总节数");
                itemHolder.mTvNum2.setText(String.valueOf(mlTopVo.getViewQuan()));
                itemHolder.mTvLabel2.setText("总观看人数");
                break;
            case TYPE_A_SECTION:                           // 评课区头
                itemHolder = (ViewHolder) holder;
                itemHolder.mRootSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallback.toAssessRank();
                    }
                });
                itemHolder.mTvName.setText("全校评课排行榜");
                itemHolder.mTvName.getPaint().setFakeBoldText(true);
                break;
            case TYPE_A:                           // 评课区数据
                // Assess rows start after the first header, the micro lesson rows (at least one
                // slot) and the second header; with 3 micro lessons, the header is at 4 and the
                // first assess row at 5, so idx 0 maps to position 5.
                int firstIdx = 2 + (mMLRankingList.size() > 0 ? mMLRankingList.size() : 1);
                int idx = position - firstIdx;
                AssessRankingTop3RespVo.Top3Vo topVo = mAssessRankingList.get(idx);
                itemHolder = (ViewHolder) holder;

                // Same last-row rule as the micro lesson rows, using the index within the assess
                // list.
                itemHolder.mRootRanking.setBackgroundResource(idx >= mAssessRankingList.size() - 1 ? R.drawable.shape_rect_white_bottom : res);
                itemHolder.mTvName.setText(topVo.mTchName);
                switch (idx) {
                    case 0:
                        res = R.drawable.ic_homepage_rank_1;
                        break;
                    case 1:
                        res = R.drawable.ic_homepage_rank_2;
                        break;
                    case 2:
                        res = R.drawable.ic_homepage_rank_3;
                        break;
                    default:
                        res = 0;
                        break;
                }
                itemHolder.mTvName.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
                // Shows the average with two decimals, formatted in the default locale, so the
                // decimal separator follows the device setting.
                itemHolder.mTvNum1.setText(String.format("%.2f", topVo.mAverageScore));
                itemHolder.mTvLabel1.setText("平均分");
                itemHolder.mTvNum2.setText(String.valueOf(topVo.mTotalClass));
                itemHolder.mTvLabel2.setText("总开课数");

                break;
        }
    }

    @Override
    public int getItemCount() {
        int cnt = 0;

        // Each section counts its header plus its items, or one placeholder row when empty; with 3
        // micro lessons and no assess rows the count is 2 + 3 + 1 = 6.
        if (mMLRankingList.size() > 0)
            cnt += 2 + mMLRankingList.size();
        else
            cnt += 2 + 1;

        if (mAssessRankingList.size() > 0)
            cnt += mAssessRankingList.size();
        else
            cnt += 1;

        return cnt;
    }

    @Override
    public int getItemViewType(int position) {
        int itemCnt = 0;
        if (position == 0)
            return TYPE_ML_SECTION;                           // 微课区头

        itemCnt += 1;
        // An empty list still reserves one slot, for the empty view or for the waiting row.
        if (position < itemCnt + (mMLRankingList.size() > 0 ? mMLRankingList.size() : 1)) {
            if (mType == TYPE_WAITING)
                return TYPE_WAITING;
            else if (mMLRankingList.size() == 0)
                return TYPE_ML_EMPTY_VIEW;
            else
                return TYPE_ML;                           // 微课区数据
        }

        // Moves past the micro lesson rows, using the same max(n,1) width as getItemCount so both
        // agree on where the second header sits.
        itemCnt += mMLRankingList.size() > 0 ? mMLRankingList.size() : 1;
        if (position == itemCnt)
            return TYPE_A_SECTION;                           // 评课区头

        itemCnt += 1;
        // Same rule as the micro lesson rows: waiting overrides, then an empty list gives the
        // empty view, else a data row.
        if (position < itemCnt + (mAssessRankingList.size() > 0 ? mAssessRankingList.size() : 1)) {
            if (mType == TYPE_WAITING)
                return TYPE_WAITING;
            else if (mAssessRankingList.size() == 0)
                return TYPE_A_EMPTY_VIEW;
            else
                return TYPE_A;                           // 评课区数据
        }

        // Positions past the last section map to 0, which matches none of the types handled here.
        return 0;
    }

    @Override
    protected EmptyViewHolder genEmptyViewHolder(ViewGroup parent, int type) {
        View convertView;
        EmptyViewHolder holder;

        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_homepage_item, parent, false);
        holder = new EmptyViewHolder(convertView);

        // Only the waiting and error types are styled here; for any other type the caller sets the
        // text.
        if (type == TYPE_WAITING) {
            holder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dlg_wait, 0, 0);
            holder.mTv.setText(R.string.please_wait);
        } else if (type == TYPE_ERROR) {
            holder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_notice_empty, 0, 0);
            holder.mTv.setText(mStrErr);
        }

        return holder;
    }
}
