/*
 * Shows a paged, pull-to-refresh list of assessments the user has commented on, fetched through
 * GetAssessListHelper. initViews sets up the RecyclerView, the adapter and a skeleton placeholder,
 * then loads page 1. Pull-down and the error view reload page 1, while pull-up advances mPage and
 * fetches the next page. Each response callback checks whether it requested page 1 to decide
 * between replacing the list and appending to it. mDataList is shared with the adapter, so it is
 * changed in place and the adapter is notified. Item clicks open a detail screen chosen by the
 * adapter's tag.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.AssessEndDetailActivity;
import com.bratanor.xst.activity.assess.NoCommentAssessDetailActivity;
import com.bratanor.xst.adapter.AssessListAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetAssessListHelper;
import com.bratanor.xst.model.AssessDetailVo;
import com.bratanor.xst.model.AssessListBean;
import com.bratanor.xst.model.AssessListVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class AssessOfMeListFragment extends YGFrameBaseFragment implements View.OnClickListener, AssessListAdapter.OnItemClickListener {
    PullToRefreshRecyclerView mRefreshRecyclerView;

    private List<AssessListVo> mDataList;
    private AssessListAdapter mAdapter;

    /**
     * Next page to request, counted from 1. It is reset to 1 on every reload and stepped back when
     * a load-more fails.
     */
    private int mPage = 1;

    private SkeletonScreen mSkeletonScreen;

    public static AssessOfMeListFragment newInstance() {
        return new AssessOfMeListFragment();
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
    public void onGoChange(int curState) {

    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public void initViews() {
        // The list must exist before initListView, which hands this same instance to the adapter.
        mDataList = new ArrayList<>();
        initListView();
        initData();
    }

    @Override
    public void initEvent() {
        // Tapping the error view retries from page 1, the same as a pull-down.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void initListView() {
        mRefreshRecyclerView.setScrollLoadEnabled(true);
        RecyclerView recyclerView = mRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        mAdapter = new AssessListAdapter(mContext, mDataList, this, 1);
        recyclerView.setAdapter(mAdapter);

        mRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request, so the callbacks use the requested
                // page to tell a load-more from a refresh.
                mPage++;
                getCommentedListData();
            }
        });

        // The skeleton placeholder shows until the first response arrives, success or failure.
        // Both callbacks hide it once and null the field, so later responses skip it.
        mSkeletonScreen = SkeletonUtils.getInstance().addRecyclerView(recyclerView, mAdapter, R.layout.item_skeleton_assess_list);
    }

    private void initData() {
        mPage = 1;
        getCommentedListData();
    }

    private void getCommentedListData() {
        // Captured so the callbacks know which page this request was for, even if mPage changes
        // before the reply arrives.
        final int page = mPage;
        Subscription subscription = GetAssessListHelper.getCommentedList(
                page,
                new BaseHttpHelper.DataCallback<AssessListBean>() {
                    @Override
                    public void onSuccessMain(AssessListBean data) {
                        if (null != mSkeletonScreen) {
                            SkeletonUtils.getInstance().hide(mSkeletonScreen);
                            mSkeletonScreen = null;
                        }

                        showContent();
                        // Page 1 replaces the list contents. An empty first page shows the
                        // empty-state message instead.
                        if (page == 1) {
                            if (ListUtils.isEmpty(data.getAssessList())) {
                                showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_access_commented));
                            } else {
                                mDataList.clear();
                                mDataList.addAll(data.getAssessList());
                                mAdapter.notifyDataListChanged();
                            }
                            mRefreshRecyclerView.onPullDownRefreshComplete();
                        } else {
                            // An empty later page tells the view there is no more data, which ends
                            // load-more.
                            if (ListUtils.isEmpty(data.getAssessList())) {
                                mRefreshRecyclerView.setHasMoreData(false);
                            } else {
                                mDataList.addAll(data.getAssessList());
                                mAdapter.notifyDataListChanged();
                            }
                            mRefreshRecyclerView.onPullUpRefreshComplete();
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        if (null != mSkeletonScreen) {
                            SkeletonUtils.getInstance().hide(mSkeletonScreen);
                            mSkeletonScreen = null;
                        }

                        // A failed load-more undoes its page increment only if no reload has reset
                        // mPage since. For example, a failed request for page 3 steps mPage back
                        // to 2, but if a pull-down set mPage to 1 meanwhile, it stays 1. A failed
                        // page 1 shows the error view instead of a toast.
                        if (page > 1) {
                            if (mPage == page) {
                                mPage--;
                            }
                            mRefreshRecyclerView.onPullUpRefreshComplete();
                            showYgToast(e.getMessage(), false);
                        } else {
                            mRefreshRecyclerView.onPullDownRefreshComplete();
                            showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                        }
                    }
                }
        );
        addToSubscriptionList(subscription);
    }

    @Override
    public void onItemClick(int pos, String tag) {
        // Tag "0" opens NoCommentAssessDetailActivity with the item's getLessionId value. Tag "1"
        // builds an AssessDetailVo of type 1 from that id and opens AssessEndDetailActivity. Any
        // other tag does nothing.
        switch (tag) {
            case "0":
                NoCommentAssessDetailActivity.start(mContext, false, mDataList.get(pos).getLessionId(), 1);
                break;

            case "1":
                AssessDetailVo assessDetailVo = new AssessDetailVo(mDataList.get(pos).getLessionId());
                assessDetailVo.setType(1);
                AssessEndDetailActivity.start(getActivity(), assessDetailVo, 1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
