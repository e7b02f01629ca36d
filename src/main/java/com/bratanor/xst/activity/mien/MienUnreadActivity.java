package com.bratanor.xst.activity.mien;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.YGRecyclerViewAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.response.MienUnreadRespVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 风采消息：别人对我的风采的评论、点赞，分页加载。打开即标记为已读，可清空全部消息，
 * 点击一条消息打开对应的风采。消息有变化（已读、清空）时返回 RESULT_OK
 */
public class MienUnreadActivity extends YGFrameBaseActivity {

    private static final int PAGE_SIZE = 30;

    @InjectView(R.id.refresh_rv)
    PullToRefreshRecyclerView mRefreshRv;

    private List<MienUnreadRespVo.MsgVo> mDataList = new ArrayList<>();
    private MsgAdapter mAdapter;
    private int mPageIndex = 1;
    private String mServiceTime;
    private long mMsLocal;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MienUnreadActivity.class), requestCode);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle("消息列表");
        mToolbar.setRightBtn(0, "清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.isEmpty()) {
                    return;
                }
                getYGDialog().setConfirm("确定清空所有消息吗？", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearMessage();
                    }
                }).show();
            }
        });
        mRefreshRv.setScrollLoadEnabled(true);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageIndex = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageIndex++;
                loadData();
            }
        });
        RecyclerView rv = mRefreshRv.getRefreshableView();
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MsgAdapter(mDataList);
        mAdapter.setStrEmpty("暂无消息");
        rv.setAdapter(mAdapter);

        showContent();
        mAdapter.notifyWaiting();
        loadData();
        // 打开即为已读
        addToSubscriptionList(MienHelper.markUnread());
        setResult(RESULT_OK);
    }

    @Override
    public void initEvent() {
    }

    private void loadData() {
        final int pageIndex = mPageIndex;
        addToSubscriptionList(MienHelper.getMsgList(pageIndex, new BaseHttpHelper.DataCallback<MienUnreadRespVo>() {
            @Override
            public void onSuccessMain(MienUnreadRespVo vo) {
                mServiceTime = DateUtil.getSystemDate(DateUtil.SDF);
                mMsLocal = SystemClock.elapsedRealtime();
                List<MienUnreadRespVo.MsgVo> list = vo == null ? null : vo.getList();
                if (pageIndex == 1) {
                    mDataList.clear();
                    mRefreshRv.onPullDownRefreshComplete();
                } else {
                    mRefreshRv.onPullUpRefreshComplete();
                }
                if (!ListUtils.isEmpty(list)) {
                    mDataList.addAll(list);
                }
                mRefreshRv.setHasMoreData(list != null && list.size() >= PAGE_SIZE);
                mAdapter.notifyDataListChanged();
            }

            @Override
            public void onFail(YGException e) {
                if (pageIndex == 1) {
                    mRefreshRv.onPullDownRefreshComplete();
                    if (mDataList.isEmpty()) {
                        mAdapter.notifyError(e.getMessage());
                        return;
                    }
                } else {
                    mPageIndex--;
                    mRefreshRv.onPullUpRefreshComplete();
                }
                showYgToast(e.getMessage(), false);
            }
        }));
    }

    private void clearMessage() {
        getYGDialog().setWait(null).show();
        addToSubscriptionList(MienHelper.clearMessage(new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String msg) {
                getYGDialog().dismiss();
                mDataList.clear();
                mRefreshRv.setHasMoreData(false);
                mAdapter.notifyDataListChanged();
            }

            @Override
            public void onFail(YGException e) {
                getYGDialog().setFail(e.getMessage()).show();
            }
        }));
    }

    private class MsgAdapter extends YGRecyclerViewAdapter<MsgViewHolder, MienUnreadRespVo.MsgVo> {

        MsgAdapter(List<MienUnreadRespVo.MsgVo> dataList) {
            super(dataList);
        }

        @Override
        protected MsgViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
            return new MsgViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_mien_unread, parent, false));
        }

        @Override
        protected void onBindViewHolderForData(MsgViewHolder holder, int position) {
            final MienUnreadRespVo.MsgVo vo = mDataList.get(position);
            ImageLoaderUtils.displayHead(MienUnreadActivity.this, vo.getHeadUrl(), holder.mIvHead, vo.getRoleId());
            holder.mTvName.setText(vo.getUserName());
            holder.mTvContent.setText(vo.getContent());
            Date date = DateUtil.parse(vo.getCreateTime(), DateUtil.SDF);
            holder.mTvTime.setText(date == null ? "" : DateUtil.getTimeDisplay2(date));
            if (StringUtil.isEmpty(vo.getPreviewUrl())) {
                holder.mIvPreview.setVisibility(View.GONE);
            } else {
                holder.mIvPreview.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayPic(MienUnreadActivity.this, vo.getPreviewUrl(), holder.mIvPreview);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MienHelper.checkStatus(vo.getActivityId(), -1, -1, mServiceTime, mMsLocal, null,
                            getYGDialog(), getSubscriptionList(), MienUnreadActivity.this);
                }
            });
        }
    }

    static class MsgViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHead;
        TextView mTvName;
        TextView mTvContent;
        TextView mTvTime;
        ImageView mIvPreview;

        MsgViewHolder(View view) {
            super(view);
            mIvHead = (ImageView) view.findViewById(R.id.iv_head);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mIvPreview = (ImageView) view.findViewById(R.id.iv_preview);
        }
    }
}
