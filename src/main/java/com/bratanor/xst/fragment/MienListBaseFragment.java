/*
 * Shows a paged, pull-to-refresh list of MienInfoVo items that subclasses fill by implementing
 * loadData and reporting back through onLoadDataSuccess or onLoadDataFail. mPage is the shared
 * cursor: pull-down resets it to 1, pull-up increments it, and a failed later page decrements it
 * again. Item callbacks from MienAdapter open detail, profile, category and media screens, or
 * start like, collect, delete and share requests whose subscriptions join the fragment's
 * subscription list. An event-bus registration made in initViews and dropped in onDestroyView
 * keeps the shown items in step with changes posted as MienInfoEvent.
 */
package com.bratanor.xst.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.EventTools;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.util.WXUtil;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.InfoPageActivity;
import com.bratanor.xst.activity.mien.MienDetailActivity;
import com.bratanor.xst.activity.mien.MienSubActivity;
import com.bratanor.xst.adapter.MienAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.ShareBottomUpDialog;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.MienCategoryTagVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.xst.model.ShareVo;
import com.bratanor.xst.wxapi.ShareInterface;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class MienListBaseFragment extends YGFrameBaseFragment {
    /**
     * Inner list taken from mRefreshRv in initContentList; it is null until that method runs.
     */
    public RecyclerView mRecyclerView;
    /**
     * Package-private so MienListBaseFragment$$ViewInjector, in the same package, can assign it;
     * its reset sets it back to null.
     */
    PullToRefreshRecyclerView mRefreshRv;
    protected MienAdapter mAdapter;
    /**
     * The same list object is handed to MienAdapter, and this class only mutates it and never
     * reassigns it.
     */
    protected List<MienInfoVo> mDataList = new ArrayList<>();
    /**
     * Page number for loadData; page 1 replaces mDataList on success, while any higher page
     * appends to it.
     */
    protected int mPage = 1;
    protected String mAdapterEmpty = "暂无记录，快去发布吧";
    /**
     * 10dp in pixels, used as the gap above every row except the first.
     */
    protected int dp10 = DensityUtil.dp2px(getApplicationContext(), 10);
    /**
     * Server time from the last successful load, passed with mMsLocal to the adapter and to the
     * detail and media screens.
     */
    protected String mServiceTime;
    protected long mMsLocal;

    @Override
    public void onDestroyView() {
        // Closes any open menu so it does not outlive the view, then unregisters to match the
        // register call in initViews.
        if (mMoreMenu != null) {
            mMoreMenu.dismiss();
            mMoreMenu = null;
        }
        EventTools.unregister(this);
        super.onDestroyView();
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initViews() {
        initContentList();
        EventTools.register(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void lazyLoad() {
        // The loading state stays until onLoadDataSuccess or onLoadDataFail calls showContent.
        showLoading();
        loadData();
    }


    /**
     * Implementations fetch page mPage and end by calling onLoadDataSuccess or onLoadDataFail,
     * which close the refresh indicator and leave the loading state.
     */
    protected abstract void loadData();

    protected void initContentList() {
        mRefreshRv.setEnableOverScroll(false);
        mRefreshRv.setScrollLoadEnabled(true);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Restarting at page 1 makes onLoadDataSuccess clear the old items instead of
                // appending.
                mPage = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Advanced before loading; onLoadDataFail steps back, so page 3 failing leaves
                // mPage at 2 and the next pull-up asks for page 3 again.
                mPage++;
                loadData();
            }
        });
        mRecyclerView = mRefreshRv.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // The first row gets no top gap; each later row gets dp10 of bg_common-coloured
                // space above it, acting as a separator.
                decoration.top = position == 0 ? 0 : dp10;
                decoration.decorationColor = UIUtils.getColor(R.color.bg_common);
                return decoration;
            }
        });
        // mServiceTime and mMsLocal hold the last loaded values, or their defaults before any
        // load; onLoadDataSuccess refreshes them in the adapter through updateTime.
        mAdapter = new MienAdapter(getContext(), mDataList, mServiceTime, mMsLocal, mAdapterEmpty, new MienAdapter.Callback() {
            @Override
            public void onClick(MienInfoVo vo, int pos) {
                MienDetailActivity.start(MienListBaseFragment.this, vo, mServiceTime, mMsLocal, -1);
            }

            @Override
            public void onLongClick(final MienInfoVo vo) {
                // Only the publisher, matched by user id, gets a delete confirmation on long
                // press; a long press by anyone else does nothing.
                if (CurrUserData.getInstance().getUserID().equals(vo.getPublisherId())) {
                    getYGDialog().setConfirm("确定删除吗？",
                            null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MienHelper.delMien(vo, getYGDialog(), getSubscriptionList());
                        }
                    }).show();
                }
            }

            @Override
            public void onClickHead(String id) {
                InfoPageActivity.start(getActivity(), id);
            }

            @Override
            public void onClickLive(MienInfoVo vo, int pos) {
                // Live and video taps go through the same status check; the video path also passes
                // its shadow image view.
                MienHelper.checkStatus(vo.getId(), pos, -1, mServiceTime, mMsLocal, null, getYGDialog(), getSubscriptionList(), getActivity());
            }

            @Override
            public void onClickVid(MienInfoVo vo, int pos, ImageView shadow) {
                MienHelper.checkStatus(vo.getId(), pos, -1, mServiceTime, mMsLocal, shadow, getYGDialog(), getSubscriptionList(), getActivity());
            }

            @Override
            public void onClickPic(MienInfoVo vo, int miPos, int mosPos, ImageView imageView) {
                MienHelper.startDisplay(getActivity(), vo, miPos, mosPos, mServiceTime, mMsLocal, imageView);
            }

            @Override
            public void onClickCategory(MienCategoryTagVo categoryTagVo) {
                MienSubActivity.start(MienListBaseFragment.this, categoryTagVo, -1);
            }

            @Override
            public void onCollect(MienInfoVo vo, TextView tvCollect) {
                collect(vo, tvCollect);
            }

            @Override
            public void onLike(MienInfoVo vo, TextView tvLike) {
                like(vo, tvLike);
            }

            @Override
            public void onMore(MienInfoVo vo, TextView tvCollect) {
                showMenu(vo, tvCollect);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Stores the server time pair, replaces or appends items depending on mPage, refreshes the
     * adapter, then closes whichever refresh indicator started this load.
     */
    protected void onLoadDataSuccess(List<MienInfoVo> list, String serviceTime, long msLocal) {
        this.mServiceTime = serviceTime;
        this.mMsLocal = msLocal;
        if (mPage == 1) {
            mDataList.clear();
        }
        // A null or empty page adds nothing, yet page 1 has already been cleared, so an empty
        // first page empties the list.
        if (!ListUtils.isEmpty(list)) {
            mDataList.addAll(list);
        }
        mAdapter.updateTime(mServiceTime, mMsLocal);
        mAdapter.notifyDataListChanged();

        if (mPage == 1) {
            mRefreshRv.onPullDownRefreshComplete();
        } else {
            mRefreshRv.onPullUpRefreshComplete();
        }
        // More data is assumed only when a full page of 30 arrived: 30 items keep pull-up loading
        // on, while 12 items or none mark the end.
        mRefreshRv.setHasMoreData(!(ListUtils.isEmpty(list) || list.size() < Integer.parseInt("30")));

        showContent();
    }

    protected void onLoadDataFail(YGException e) {
        // A failed first page keeps the current items; a failed later page rolls mPage back so a
        // retry requests the same page.
        if (mPage == 1) {
            mRefreshRv.onPullDownRefreshComplete();
        } else {
            mPage--;
            mRefreshRv.onPullUpRefreshComplete();
        }
        showYgToast(e.getMessage(), false);
        showContent();
    }


    protected void like(MienInfoVo vo, TextView tvLike) {
        // The selected state flips at once and the view stays disabled until the request answers,
        // so a second tap cannot start another request meanwhile.
        final boolean changeTo = !tvLike.isSelected();
        tvLike.setSelected(changeTo);
        tvLike.setEnabled(false);
        Subscription subscription = MienHelper.like(vo.getId(), changeTo, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String result) {
                tvLike.setEnabled(true);
                vo.setLike(changeTo);
                // The count is adjusted locally, not re-fetched: 7 likes become 8 on like and 6 on
                // unlike.
                int likeNum = changeTo ? vo.getLikeNum() + 1 : vo.getLikeNum() - 1;
                vo.setLikeNum(likeNum);
                tvLike.setText(String.valueOf(likeNum));
            }

            @Override
            public void onFail(YGException e) {
                tvLike.setEnabled(true);
                // Restores the selection shown before the tap, since the change did not take
                // effect on the server.
                tvLike.setSelected(!changeTo);
                showYgToast(getString(R.string.err_code_is, changeTo ? "点赞失败～" : "取消赞失败～", e.getType().getCode()), false);
            }
        });
        // Kept in the fragment's subscription list with the other requests this class starts.
        addToSubscriptionList(subscription);
    }

    /**
     * Last menu built by showMenu, kept so onDestroyView can dismiss it.
     */
    private BottomMenuDialog mMoreMenu;

    protected void showMenu(final MienInfoVo mienInfo, final TextView tvCollect) {
        final String[] menuArray;
        StringBuilder menuListStr = new StringBuilder();
        // Type 1 items get no collect entry and, through the switch below, no delete entry, so the
        // method returns without showing a menu for them.
        if (mienInfo.getType() != 1) {
            menuListStr.append(mienInfo.isCollect() ? "取消收藏" : "收藏").append(",");
        }
        switch (mienInfo.getType()) {
            case 1:
                break;
            default:
                // 发布者本人或 advisor 可以删除
                if (CurrUserData.getInstance().getUserID().equals(mienInfo.getPublisherId()) || mienInfo.isAdvisor()) {
                    if (mienInfo.getType() != 1) {
                        menuListStr.append(getString(R.string.delete)).append(",");
                    }
                }
                break;
        }
        // No entries means no dialog; mMoreMenu keeps whatever it held before.
        if (menuListStr.length() == 0) {
            return;
        }
        // Drops the trailing comma before splitting, so a collect label plus the delete string,
        // joined as "X,Y,", becomes the entries X and Y.
        menuArray = menuListStr.deleteCharAt(menuListStr.length() - 1).toString().split(",");
        mMoreMenu = new BottomMenuDialog(getActivity(), menuArray, new BottomMenuDialog.Listener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onItemClick(int position) {
                // Matching is by substring, so both the collect and the cancel-collect label reach
                // collect, which reads vo.isCollect to choose the direction.
                String item = menuArray[position];
                if (item.contains("收藏")) {
                    collect(mienInfo, tvCollect);
                } else if (item.contains("分享")) {
                    share(mienInfo);
                } else if (item.contains(getString(R.string.delete))) {
                    getYGDialog().setConfirm("确认删除吗？", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MienHelper.delMien(mienInfo, getYGDialog(), getSubscriptionList());
                        }
                    }).show();
                }
            }
        });
        mMoreMenu.show();
    }

    protected void collect(final MienInfoVo vo, final TextView tvCollect) {
        // The direction comes from the item's stored flag rather than the view's state; the flag
        // changes only after the server confirms.
        final boolean changeTo = !vo.isCollect();
        tvCollect.setSelected(changeTo);
        tvCollect.setEnabled(false);
        Subscription subscription = MienHelper.collect(vo.getId(), changeTo, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String result) {
                tvCollect.setEnabled(true);
                vo.setCollect(changeTo);
                // Only the stored count changes here; unlike like, no text on the view is updated.
                int collectNum = changeTo ? vo.getCollectorNum() + 1 : vo.getCollectorNum() - 1;
                vo.setCollectorNum(collectNum);
            }

            @Override
            public void onFail(YGException e) {
                tvCollect.setEnabled(true);
                tvCollect.setSelected(!changeTo);
                showYgToast(getString(R.string.err_code_is, changeTo ? "收藏失败～" : "取消收藏失败～", e.getType().getCode()), false);
            }
        });
        addToSubscriptionList(subscription);
    }

    protected void share(MienInfoVo vo1) {
        // Fetches the share content first; the wait dialog shown below can cancel this request by
        // unsubscribing it.
        final Subscription subscription = MienHelper.share(vo1.getId(), new BaseHttpHelper.DataCallback<ShareVo>() {
            @Override
            public void onSuccessMain(final ShareVo vo) {
                // The wait dialog closes before the share dialog appears; each target button
                // passes its own codes to WXUtil with the fetched url, title, content and picture,
                // then closes the share dialog.
                getYGDialog().dismiss();
                getShareDialog().setCallback(new ShareBottomUpDialog.Callback() {
                    @Override
                    public void wx() {
                        WXUtil.getInstance().shareWX(0, vo.getUrl(), vo.getTitle(), vo.getContent(), vo.getPicUrl(), mShareInterface);
                        mShareDialog.dismiss();
                    }

                    @Override
                    public void wxpyq() {
                        WXUtil.getInstance().shareWX(1, vo.getUrl(), vo.getTitle(), vo.getContent(), vo.getPicUrl(), mShareInterface);
                        mShareDialog.dismiss();
                    }

                    @Override
                    public void qqkj() {
                        WXUtil.getInstance().shareToQzone(getActivity(), vo.getUrl(), vo.getTitle(), vo.getContent(), vo.getPicUrl(), 4, mShareInterface);
                        mShareDialog.dismiss();
                    }

                    @Override
                    public void qq() {
                        WXUtil.getInstance().shareQQ(3, vo.getTitle(), vo.getContent(), vo.getUrl(), vo.getPicUrl(), getActivity(), mShareInterface);
                        mShareDialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onFail(YGException e) {
                getYGDialog().dismiss();
                showYgToast(e.getMessage(), false);
            }
        });
        addToSubscriptionList(subscription);
        // The wait dialog is shown only after the subscription exists, so its cancel listener
        // always refers to this request.
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                subscription.unsubscribe();
            }
        }).show();
    }

    private ShareBottomUpDialog mShareDialog;

    /**
     * Created once and reused, so each share call replaces the callback on the same dialog.
     */
    private ShareBottomUpDialog getShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new ShareBottomUpDialog(getActivity());
        }
        return mShareDialog;
    }

    /**
     * Of all the share results, only open and share errors are acted on, and only by logging the
     * message.
     */
    private ShareInterface mShareInterface = new ShareInterface() {
        @Override
        public void openError(int i, String s) {
            L.e(TAG, s);
        }

        @Override
        public void openSuccess(int i, String s) {

        }

        @Override
        public void shareSuccess(int i, String s) {

        }

        @Override
        public void shareCancel(int i, String s) {

        }

        @Override
        public void shareError(int i, String s) {
            L.e(TAG, s);
        }
    };

    /**
     * Receives MienInfoEvent posts once registered; add and delete both remove the item with the
     * matching id, while update copies flags and counters onto it.
     */
    public void onEventMainThread(MienInfoEvent event) {
        int index;
        switch (event.getType()) {
            case add:
            case delete:

                final MienInfoVo vo = event.getVo();
                if (vo != null && mDataList != null) {
                    index = -1;
                    // Linear search by id; only the first match is used.
                    for (int i = 0; i < mDataList.size(); i++) {
                        MienInfoVo vo1 = mDataList.get(i);
                        if (vo.getId().equals(vo1.getId())) {
                            index = i;
                            break;
                        }
                    }
                    // index stays -1 when no item matches, so events for items not shown change
                    // nothing.
                    if (index > -1) {
                        mAdapter.notifyItemRemoved(index);
                        mDataList.remove(index);
                    }
                }
                break;
            case update:
                final MienInfoVo vo2 = event.getVo();
                if (vo2 != null && mDataList != null) {
                    index = -1;
                    for (int i = 0; i < mDataList.size(); i++) {
                        MienInfoVo vo1 = mDataList.get(i);
                        if (vo2.getId().equals(vo1.getId())) {
                            index = i;
                            // Only the collect, comment and like fields are copied; every other
                            // field of the listed item stays as loaded.
                            vo1.setCollect(vo2.isCollect());
                            vo1.setCollectorNum(vo2.getCollectorNum());
                            vo1.setCommentNum(vo2.getCommentNum());
                            vo1.setLike(vo2.isLike());
                            vo1.setLikeNum(vo2.getLikeNum());
                            break;
                        }
                    }
                    if (index > -1) {
                        // Redraws just that row so the new counters appear without rebinding the
                        // whole list.
                        mAdapter.notifyItemChanged(index);
                    }
                }
                break;
        }
    }
}
