/*
 * Shows a paged list of parent meetings, either all of them or only those the user published, as
 * chosen by the isSearchAll argument. initViews builds the recycler, adapter and skeleton
 * placeholder and loads page 1. Pull-down reloads page 1 and pull-up advances mPage and loads the
 * next page. Each response replaces or extends mDataList, which is shared with the adapter, and
 * records server and local times that item clicks use to decide entry. Cancel and delete pass
 * through a confirm dialog and a request; on success an 80005 event is sent, and onEventMainThread
 * reloads page 1 when it gets that type.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.DateUtil;
import com.bratanor.util.EventTools;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.parentmeeting.CreateParentMeetingActivity;
import com.bratanor.xst.activity.parentmeeting.ParentMeetingDetailActivity;
import com.bratanor.xst.adapter.ParentMeetingListAdapter;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetParentMeetingListHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.ChangeParentMeetingBean;
import com.bratanor.xst.model.CreateParentMeetingRespVo;
import com.bratanor.xst.model.ParentMeetingListVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长会
 */

public class ParentMeetingListFragment extends YGFrameBaseFragment implements ParentMeetingListAdapter.OnItemClickListener {

    /**
     * onCreate reads this key back with true as the default, so a fragment built without
     * newInstance's flag lists all meetings.
     */
    private static final String ARG_IS_SEARCH_ALL = "name_key";

    /**
     * true selects qryAllParentsMeet and false selects qryMyPublishParentsMeet; it also gates the
     * answer-count reset for 80006 events.
     */
    public boolean isSearchAll = true;/**是否查询所有的家长会*/

    /**
     * Filled in by the generated view injector before initViews runs.
     */
    PullToRefreshRecyclerView mRefreshRv;/** 列表 */
    private ParentMeetingListAdapter mAdapter;
    /**
     * Created in initViews before the adapter is built from it; responses change it in place and
     * then call notifyDataListChanged.
     */
    private List<ParentMeetingListVo.ParentsMeetListBean> mDataList;

    /**
     * Server time from the latest successful response, or the device time in DateUtil.SDF format
     * when the response has none; passed with mMsLocal to LiveHelper.checkCanEnter.
     */
    private String mServiceTime;
    /**
     * SystemClock.elapsedRealtime() taken when mServiceTime was recorded, so the pair describes
     * one moment.
     */
    private long mMsLocal;

    /**
     * Set to null once hidden, so later responses skip hiding it again.
     */
    private SkeletonScreen mSkeletonScreen;/** 骨架屏控件 */

    /**
     * Page last requested, starting at 1; pull-up raises it before requesting and a failed request
     * may lower it back.
     */
    private int mPage = 1;

    public static ParentMeetingListFragment newInstance(boolean isSearchAll) {
        ParentMeetingListFragment fragment = new ParentMeetingListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SEARCH_ALL, isSearchAll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSearchAll = getArguments().getBoolean(ARG_IS_SEARCH_ALL, true);
    }

    @Override
    public void onDestroyView() {
        // Undoes the register call in initViews, so events stop reaching this fragment once its
        // view is gone.
        EventTools.unregister(this);
        super.onDestroyView();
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
        // Must exist before initListView passes it to the adapter.
        mDataList = new ArrayList<>();
        // Registered before the first load so that 80005 and 80006 events reach onEventMainThread.
        EventTools.register(this);
        initListView();
        initData();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }


    /**
     * 阻止重复创建View
     *
     * @return true
     */
    @Override
    protected boolean isSaveRootView() {
        return true;
    }


    /** 初始化ListView相关 */
    private void initListView() {

        mRefreshRv.setScrollLoadEnabled(true);
        RecyclerView recyclerView = mRefreshRv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        mAdapter = new ParentMeetingListAdapter(mContext, mDataList, this);
        recyclerView.setAdapter(mAdapter);

        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Goes through initData, so a pull-down always restarts at page 1 and the response
                // replaces the list.
                initData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request; if it fails, onFail moves it back, e.g.
                // 3 fails and returns to 2, and the next pull-up asks for 3 again.
                mPage++;
                getData(mPage);
            }
        });

        /**显示骨架屏控件*/
        mSkeletonScreen = SkeletonUtils.getInstance().addRecyclerView(recyclerView, mAdapter, R.layout.item_skeleton_parentmeeting_list);
    }

    /**
     * Shared by first load, pull-down and the error retry; page 1 makes the success handler clear
     * the list instead of appending.
     */
    private void initData() {
        mPage = 1;
        getData(mPage);
    }

    /** 获取家长会列表数据 */
    private void getData(int page) {
        // The flag is read on each request, so every page of one list comes from the same query.
        if (isSearchAll) {
            getAllParentMeetingData(page);
        } else {
            getMyInitiatedParentMeetingData(page);
        }
    }

    /** 获取我发起的家长会列表数据 */
    private void getMyInitiatedParentMeetingData(final int page) {
        // Branches below read the page argument to decide between replacing and appending.
        addToSubscriptionList(GetParentMeetingListHelper.qryMyPublishParentsMeet(page, new BaseHttpHelper.DataCallback<ParentMeetingListVo>() {
            // page is the value captured when this request started, not the current mPage, so a
            // late reply still lands in the right branch.
            @Override
            public void onSuccessMain(ParentMeetingListVo parentMeetingListVo) {

                /**骨架屏控件隐藏*/
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }

                // A null server time falls back to the device clock so that mServiceTime is never
                // null when an item is clicked.
                mServiceTime = parentMeetingListVo.getServiceTime();
                if (mServiceTime == null) {
                    mServiceTime = DateUtil.getSystemDate(DateUtil.SDF);
                }
                // Taken right after the time is recorded so both values describe the same moment.
                mMsLocal = SystemClock.elapsedRealtime();
                showContent();

                // An empty page 1 shows the empty-list message; an empty later page only ends the
                // load-more; in both cases loading more stops.
                if (ListUtils.isEmpty(parentMeetingListVo.getParentsMeetList())) {
                    if (page == 1) {
                        showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_parentmeeting));
                        mRefreshRv.onPullDownRefreshComplete();
                    } else {
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                    mRefreshRv.setHasMoreData(false);
                } else {
                    // More pages are assumed only when this page held at least 30 items, e.g. 30
                    // gives true and 12 gives false.
                    mRefreshRv.setHasMoreData(!ListUtils.isEmpty(parentMeetingListVo.getParentsMeetList()) && parentMeetingListVo.getParentsMeetList().size() >= Integer.parseInt("30"));
                    if (page == 1) {
                        // Page 1 replaces the whole list; later pages append after the existing
                        // items.
                        mDataList.clear();
                        mDataList.addAll(parentMeetingListVo.getParentsMeetList());
                        mAdapter.notifyDataListChanged();
                        mRefreshRv.onPullDownRefreshComplete();
                    } else {
                        mDataList.addAll(parentMeetingListVo.getParentsMeetList());
                        mAdapter.notifyDataListChanged();
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                }

            }

            @Override
            public void onFail(YGException exception) {
                showYgToast(exception.getMessage(), false);
                /**骨架屏控件隐藏*/
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }
                if (page == 1) {
                    mRefreshRv.onPullDownRefreshComplete();
                } else {
                    // Rolls back only when no newer pull-up has moved mPage since this request;
                    // e.g. a request for 4 failing after mPage moved to 5 leaves 5.
                    if (page == mPage) {
                        mPage--;
                    }
                    mRefreshRv.onPullUpRefreshComplete();
                }
            }
        }));
    }


    /** 获取全部的家长会列表数据 */
    private void getAllParentMeetingData(final int page) {
        addToSubscriptionList(GetParentMeetingListHelper.qryAllParentsMeet(page, new BaseHttpHelper.DataCallback<ParentMeetingListVo>() {
            @Override
            public void onSuccessMain(ParentMeetingListVo parentMeetingListVo) {

                /**骨架屏控件隐藏*/
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }
                mServiceTime = parentMeetingListVo.getServiceTime();

                // Stops when the fragment is detached or its view is gone, before any view is
                // touched; the skeleton hide and the server time above still run.
                if (!isAdded() || mRefreshRv == null) {
                    return;
                }
                if (mServiceTime == null) {
                    mServiceTime = DateUtil.getSystemDate(DateUtil.SDF);
                }
                mMsLocal = SystemClock.elapsedRealtime();
                showContent();

                if (ListUtils.isEmpty(parentMeetingListVo.getParentsMeetList())) {
                    if (page == 1) {
                        showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_parentmeeting));
                        mRefreshRv.onPullDownRefreshComplete();
                    } else {
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                    mRefreshRv.setHasMoreData(false);
                } else {
                    // Same 30-item rule as the other list: fewer items mean the last page was
                    // reached.
                    mRefreshRv.setHasMoreData(!ListUtils.isEmpty(parentMeetingListVo.getParentsMeetList()) && parentMeetingListVo.getParentsMeetList().size() >= Integer.parseInt("30"));
                    if (page == 1) {
                        mDataList.clear();
                        mDataList.addAll(parentMeetingListVo.getParentsMeetList());
                        mAdapter.notifyDataListChanged();
                        mRefreshRv.onPullDownRefreshComplete();
                    } else {
                        mDataList.addAll(parentMeetingListVo.getParentsMeetList());
                        mAdapter.notifyDataListChanged();
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                }


            }

            @Override
            public void onFail(YGException exception) {

                /**骨架屏控件隐藏*/
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }
                showYgToast(exception.getMessage(), false);
                // A failed page 1 only ends the pull-down and keeps the current list and page.
                if (page == 1) {
                    mRefreshRv.onPullDownRefreshComplete();
                } else {
                    // Same rollback rule as the other query: mPage moves back only if it still
                    // equals the failed page.
                    if (page == mPage) {
                        mPage--;
                    }
                    mRefreshRv.onPullUpRefreshComplete();
                }
            }
        }));
    }

    /**
     * Position from the latest onItemClick; an 80006 event updates the item at this index.
     */
    private int mClickedPosition;


    @Override
    public void onItemClick(int position, int type) {
        mClickedPosition = position;
        // Types 1 and 3 open the detail screen directly; type 2 first asks
        // LiveHelper.checkCanEnter and a result of 0 shows a not-started toast instead.
        if (type == 1) {
            ParentMeetingListVo.ParentsMeetListBean parentsMeetListBean = mDataList.get(mClickedPosition);
            ParentMeetingDetailActivity.start(getActivity(), parentsMeetListBean.getClazzName(), parentsMeetListBean.getIsMySelfPublish(), parentsMeetListBean.getId(), parentsMeetListBean.getAnswerIntCount());
        } else if (type == 2) {
            ParentMeetingListVo.ParentsMeetListBean parentsMeetListBean = mDataList.get(mClickedPosition);
            // The start time is formatted with DateUtil.SDF, the same format as mServiceTime and
            // its device-time fallback.
            int isCan = LiveHelper.checkCanEnter(DateUtil.format(parentsMeetListBean.getStartTime(), DateUtil.SDF), mServiceTime, mMsLocal);
            if (isCan != 0) {
                ParentMeetingDetailActivity.start(getActivity(), parentsMeetListBean.getClazzName(), parentsMeetListBean.getIsMySelfPublish(), parentsMeetListBean.getId(), parentsMeetListBean.getAnswerIntCount());
            } else {
                showYgToast("家长会还未开始，请稍后再来", false);
            }
        } else if (type == 3) {
            ParentMeetingListVo.ParentsMeetListBean parentsMeetListBean = mDataList.get(mClickedPosition);
            ParentMeetingDetailActivity.start(getActivity(), parentsMeetListBean.getClazzName(), parentsMeetListBean.getIsMySelfPublish(), parentsMeetListBean.getId(), parentsMeetListBean.getAnswerIntCount());
        }
    }


    @Override
    public void onChange(int position) {
        /**创建家长会跳转到修改家长会*/
        ChangeParentMeetingBean changeParentMeetingBean = new ChangeParentMeetingBean();
        // Copies the ID, class and start and end times into the bean that the create screen
        // receives for editing.
        ParentMeetingListVo.ParentsMeetListBean parentsMeetListBean = mDataList.get(position);
        changeParentMeetingBean.setPmId(parentsMeetListBean.getId());
        changeParentMeetingBean.setClazzId(parentsMeetListBean.getClazzId());
        changeParentMeetingBean.setClazzName(parentsMeetListBean.getClazzName());
        changeParentMeetingBean.setStartTime(parentsMeetListBean.getStartTime());
        changeParentMeetingBean.setEndTime(parentsMeetListBean.getEndTime());

        // Casts mContext to Activity, so the host context must be an Activity.
        CreateParentMeetingActivity.start(((Activity) mContext), changeParentMeetingBean);
    }

    @Override
    public void onCannel(int position) {
        // Type 1 means cancel and type 2 delete; the type chooses the dialog text, the request and
        // the toasts.
        showDelDialog(position, 1, mDataList.get(position).getId());
    }

    @Override
    public void onDel(int position) {
        showDelDialog(position, 2, mDataList.get(position).getId());
    }

    /**
     * 展示确认取消弹窗
     *
     * @param pos  被取消的家长会所在的下标
     * @param type 类型
     * @param id   家长会id
     */
    private void showDelDialog(final int pos, final int type, final int id) {
        String tips;
        if (type == 1) {
            tips = "是否取消当前家长会";
        } else {
            tips = "是否删除当前家长会";
        }
        // The request is sent only from the confirm button's click listener.
        getYGDialog().setConfirm(tips, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cannelOrDelData(pos, type, id);
            }
        }).show();
    }


    /**
     * 取消或删除家长会
     *
     * @param pos
     * @param type
     */
    private void cannelOrDelData(final int pos, final int type, int id) {
        addToSubscriptionList(GetParentMeetingListHelper.delParentMeeting(type, id, new BaseHttpHelper.DataCallback<CreateParentMeetingRespVo>() {
            @Override
            public void onSuccessMain(CreateParentMeetingRespVo parentMeetingListVo) {

                // A false status shows a failure toast and leaves the list unchanged; onFail shows
                // only the exception message.
                if (parentMeetingListVo.getStatus()) {
                    if (type == 1) {
                        showYgToast("取消成功..", true);
                    } else {
                        showYgToast("删除成功..", true);
                    }
                    // The item is removed by its position from before the dialog; the 80005 event
                    // then leads to a page 1 reload.
                    mAdapter.removeData(pos);
                    EventTools.sendEventMessage(80005);
                } else {
                    if (type == 1) {
                        showYgToast("取消失败..", false);
                    } else {
                        showYgToast("删除失败..", false);
                    }
                }
            }

            @Override
            public void onFail(YGException exception) {
                showYgToast(exception.getMessage(), false);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 处理Event事件 */
    public void onEventMainThread(UnreadEvent event) {
        // 80005 turns loading-more back on and reloads from page 1, replacing the list.
        if (event.getType() == 80005) {
            mRefreshRv.setHasMoreData(true);
            mPage = 1;
            getData(mPage);
        } else if (event.getType() == 80006) {
            // 80006 zeroes the answer count of the last clicked item, only in the all-meetings
            // list.
            if (isSearchAll) { // 如果是全部的查询列表再更新列表数据
                mDataList.get(mClickedPosition).setAnswerCount(0);
                mAdapter.notifyDataListChanged();
            }
        }
    }
}
