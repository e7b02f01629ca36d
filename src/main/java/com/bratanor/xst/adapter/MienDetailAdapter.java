package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.model.MienCommentVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.xst.model.UserInfoVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

/**
 * 风采详情：第一条为风采本身（同 MienAdapter），下面是"收藏 / 评论 / 点赞"三个标签，
 * 再下面是当前标签的列表（收藏者、评论、点赞者）。
 * 标签：101 收藏，102 评论（默认），103 点赞；切换标签时回调 onChangedTab
 */
public class MienDetailAdapter extends MienAdapter {

    public static final int TAB_COLLECTOR = 101;
    public static final int TAB_COMMENT = 102;
    public static final int TAB_LIKER = 103;

    /**
     * 视图类型，与风采类型（1~4）及 YGRecyclerViewAdapter 的占位类型不重复
     */
    private static final int TYPE_TAB = 201;
    private static final int TYPE_COMMENT = 202;
    private static final int TYPE_USER = 203;
    private static final int TYPE_TAB_EMPTY = 204;

    private List<UserInfoVo> mCollectorList;
    private List<MienCommentVo> mCommentList;
    private List<UserInfoVo> mLikerList;
    private Callback mDetailCallback;
    private int mTabType = TAB_COMMENT;

    public MienDetailAdapter(Context context, List<MienInfoVo> dataList, String serviceTime, long msLocal, String strEmpty,
                             List<UserInfoVo> collectorList, List<MienCommentVo> commentList, List<UserInfoVo> likerList,
                             Callback callback) {
        super(context, dataList, serviceTime, msLocal, strEmpty, callback);
        mCollectorList = collectorList;
        mCommentList = commentList;
        mLikerList = likerList;
        mDetailCallback = callback;
    }

    /**
     * 当前标签：101 收藏，102 评论，103 点赞
     */
    public int getType() {
        return mTabType;
    }

    private int getMienCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    private List<?> getTabList() {
        switch (mTabType) {
            case TAB_COLLECTOR:
                return mCollectorList;
            case TAB_LIKER:
                return mLikerList;
            default:
                return mCommentList;
        }
    }

    private int getTabListSize() {
        List<?> list = getTabList();
        return list == null ? 0 : list.size();
    }

    @Override
    protected int getItemCountForData() {
        int mienCount = getMienCount();
        if (mienCount == 0) {
            return 0;
        }
        // 风采 + 标签 + 列表（为空时一条提示）
        return mienCount + 1 + Math.max(getTabListSize(), 1);
    }

    @Override
    protected int getItemViewTypeForData(int position) {
        int mienCount = getMienCount();
        if (position < mienCount) {
            return super.getItemViewTypeForData(position);
        }
        if (position == mienCount) {
            return TYPE_TAB;
        }
        if (getTabListSize() == 0) {
            return TYPE_TAB_EMPTY;
        }
        return mTabType == TAB_COMMENT ? TYPE_COMMENT : TYPE_USER;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderForData(ViewGroup parent, int type) {
        switch (type) {
            case TYPE_TAB:
                return new TabViewHolder(mInflater.inflate(R.layout.item_mien_detail_tab, parent, false));
            case TYPE_COMMENT:
                return new CommentViewHolder(mInflater.inflate(R.layout.item_mien_detail_comment, parent, false));
            case TYPE_USER:
                return new UserViewHolder(mInflater.inflate(R.layout.item_mien_detail_user, parent, false));
            case TYPE_TAB_EMPTY:
                return genEmptyViewHolder(parent, type);
            default:
                return super.onCreateViewHolderForData(parent, type);
        }
    }

    @Override
    protected void onBindViewHolderForData(RecyclerView.ViewHolder holder, int position) {
        int mienCount = getMienCount();
        if (position < mienCount) {
            super.onBindViewHolderForData(holder, position);
            return;
        }
        if (holder instanceof TabViewHolder) {
            bindTab((TabViewHolder) holder);
        } else if (holder instanceof CommentViewHolder) {
            bindComment((CommentViewHolder) holder, mCommentList.get(position - mienCount - 1));
        } else if (holder instanceof UserViewHolder) {
            List<UserInfoVo> list = mTabType == TAB_COLLECTOR ? mCollectorList : mLikerList;
            bindUser((UserViewHolder) holder, list.get(position - mienCount - 1));
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            if (emptyHolder.mTv != null) {
                emptyHolder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                emptyHolder.mTv.setText(mTabType == TAB_COLLECTOR ? "暂无收藏"
                        : (mTabType == TAB_LIKER ? "暂无点赞" : "暂无评论，快来抢沙发吧"));
            }
        }
    }

    private void bindTab(TabViewHolder holder) {
        MienInfoVo vo = mDataList.get(0);
        holder.mTvCollect.setText("收藏 " + vo.getCollectorNum());
        holder.mTvComment.setText("评论 " + vo.getCommentNum());
        holder.mTvLike.setText("点赞 " + vo.getLikeNum());
        holder.mTvCollect.setSelected(mTabType == TAB_COLLECTOR);
        holder.mTvComment.setSelected(mTabType == TAB_COMMENT);
        holder.mTvLike.setSelected(mTabType == TAB_LIKER);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = (Integer) v.getTag(R.id.tag_item);
                if (type == mTabType) {
                    return;
                }
                mTabType = type;
                notifyDataSetChanged();
                if (mDetailCallback != null) {
                    mDetailCallback.onChangedTab(type);
                }
            }
        };
        holder.mTvCollect.setTag(R.id.tag_item, TAB_COLLECTOR);
        holder.mTvComment.setTag(R.id.tag_item, TAB_COMMENT);
        holder.mTvLike.setTag(R.id.tag_item, TAB_LIKER);
        holder.mTvCollect.setOnClickListener(tabListener);
        holder.mTvComment.setOnClickListener(tabListener);
        holder.mTvLike.setOnClickListener(tabListener);
    }

    private void bindComment(CommentViewHolder holder, final MienCommentVo vo) {
        ImageLoaderUtils.displayHead(EduSunApp.getInstance(), mScrolling ? null : vo.getReviewerHead(), holder.mIvHead);
        holder.mTvName.setText(vo.getReviewerName());
        // 回复别人的评论显示"回复 xxx："
        if (StringUtil.isEmpty(vo.getTargetName())) {
            holder.mTvContent.setText(vo.getContent());
        } else {
            holder.mTvContent.setText("回复 " + vo.getTargetName() + "：" + vo.getContent());
        }
        Date date = DateUtil.parse(vo.getCreateTime(), DateUtil.SDF);
        holder.mTvTime.setText(date == null ? "" : DateUtil.getTimeDisplay2(date));
        holder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClickHead(vo.getReviewerId());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailCallback.onClickComment(vo);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDetailCallback.onDelComment(vo);
                return true;
            }
        });
    }

    private void bindUser(UserViewHolder holder, final UserInfoVo vo) {
        ImageLoaderUtils.displayHead(EduSunApp.getInstance(), mScrolling ? null : vo.getHeadUrl(), holder.mIvHead, vo.getRoleId());
        holder.mTvName.setText(vo.getUserName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClickHead(vo.getUserId());
            }
        });
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCollect;
        TextView mTvComment;
        TextView mTvLike;

        TabViewHolder(View view) {
            super(view);
            mTvCollect = (TextView) view.findViewById(R.id.tv_tab_collect);
            mTvComment = (TextView) view.findViewById(R.id.tv_tab_comment);
            mTvLike = (TextView) view.findViewById(R.id.tv_tab_like);
        }
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHead;
        TextView mTvName;
        TextView mTvTime;
        TextView mTvContent;

        CommentViewHolder(View view) {
            super(view);
            mIvHead = (ImageView) view.findViewById(R.id.iv_head);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHead;
        TextView mTvName;

        UserViewHolder(View view) {
            super(view);
            mIvHead = (ImageView) view.findViewById(R.id.iv_head);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    public interface Callback extends MienAdapter.Callback {
        /**
         * 切换了标签：101 收藏，102 评论，103 点赞
         */
        void onChangedTab(int type);

        /**
         * 点击评论（回复）
         */
        void onClickComment(MienCommentVo vo);

        /**
         * 长按评论（删除）
         */
        void onDelComment(MienCommentVo vo);
    }
}
