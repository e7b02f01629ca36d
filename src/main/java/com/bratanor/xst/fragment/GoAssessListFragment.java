/*
 * Lists the lessons the user has to assess, one page at a time, in a pull-to-refresh RecyclerView.
 * mPage is the state shared by all paths: a pull-down, a retry tap or a successful edit resets it
 * to 1 and reloads, and a pull-up raises it. The response callback replaces the list on page 1 and
 * appends on later pages. After every successful load, the number of status "2" items in the whole
 * list is sent to the host. A tap opens a detail screen chosen by the item's status.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.AssessEndDetailActivity;
import com.bratanor.xst.activity.assess.AssessHomeActivity;
import com.bratanor.xst.activity.assess.GoAssessDetailActivity;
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

/**
 * 去点评：我需要点评的课，分页加载。
 * 状态 1 直播中、2 待点评、3 未开始、4 已点评（可修改点评）、5 已截止（只能查看）。
 * 每次加载后把待点评的数量告诉宿主（OnUnAssessNumListener），用于标签上的角标
 */
public class GoAssessListFragment extends YGFrameBaseFragment implements AssessListAdapter.OnItemClickListener {

    @InjectView(R.id.refresh_rv)
    PullToRefreshRecyclerView mRefreshRecyclerView;

    /**
     * The adapter is given this same list, so the callback changes it in place and then calls
     * notifyDataListChanged rather than handing over a new list.
     */
    private List<AssessListVo> mDataList = new ArrayList<>();
    private AssessListAdapter mAdapter;
    /**
     * Optional: a host that does not implement the interface is accepted and simply gets no count.
     */
    private OnUnAssessNumListener mListener;
    /**
     * Placeholder rows shown until the first response; hideSkeleton nulls this field so it is
     * hidden only once.
     */
    private SkeletonScreen mSkeletonScreen;

    /**
     * 从 1 开始的页码
     */
    private int mPage = 1;

    public static GoAssessListFragment newInstance() {
        return new GoAssessListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnUnAssessNumListener) {
            mListener = (OnUnAssessNumListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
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
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public void initViews() {
        initListView();
        initData();
    }

    @Override
    public void initEvent() {
        // Tapping the error view retries from page 1.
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
        mAdapter = new AssessListAdapter(mContext, mDataList, this, 0);
        recyclerView.setAdapter(mAdapter);

        mRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Raised before the request; onFail lowers it again, so after a failed page 2 the
                // next pull-up asks for page 2 once more.
                mPage++;
                getGoCommentListData();
            }
        });

        mSkeletonScreen = SkeletonUtils.getInstance().addRecyclerView(recyclerView, mAdapter, R.layout.item_skeleton_assess_list);
    }

    private void initData() {
        // Reset first, because the callback uses mPage == 1 to decide between replacing and
        // appending.
        mPage = 1;
        getGoCommentListData();
    }

    private void getGoCommentListData() {
        addToSubscriptionList(GetAssessListHelper.getGoCommentList(mPage, new BaseHttpHelper.DataCallback<AssessListBean>() {
            @Override
            public void onSuccessMain(AssessListBean data) {
                hideSkeleton();
                showContent();
                // A null response is treated like an empty page.
                List<AssessListVo> list = data == null ? null : data.getAssessList();
                if (mPage == 1) {
                    mDataList.clear();
                    if (ListUtils.isEmpty(list)) {
                        // An empty first page shows the empty-state view with its message instead
                        // of the list.
                        showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_access_gocomment));
                    } else {
                        mDataList.addAll(list);
                        // A non-empty first page turns loading-more back on after an earlier empty
                        // page switched it off.
                        mRefreshRecyclerView.setHasMoreData(true);
                    }
                    // Notified even when the list is empty, so rows from the previous load
                    // disappear.
                    mAdapter.notifyDataListChanged();
                    mRefreshRecyclerView.onPullDownRefreshComplete();
                } else {
                    if (ListUtils.isEmpty(list)) {
                        // An empty later page marks the end of the data; mPage keeps that page's
                        // number.
                        mRefreshRecyclerView.setHasMoreData(false);
                    } else {
                        mDataList.addAll(list);
                        mAdapter.notifyDataListChanged();
                    }
                    mRefreshRecyclerView.onPullUpRefreshComplete();
                }
                // Runs after both branches, so the count covers every loaded page, not only the
                // newest.
                notifyUnAssessNum();
            }

            @Override
            public void onFail(YGException e) {
                hideSkeleton();
                // A later page that fails keeps the rows already shown and reports with a toast; a
                // failed first page shows the error view, whose tap retries.
                if (mPage > 1) {
                    mPage--;
                    mRefreshRecyclerView.onPullUpRefreshComplete();
                    showYgToast(e.getMessage(), false);
                } else {
                    mRefreshRecyclerView.onPullDownRefreshComplete();
                    showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                }
            }
        }));
    }

    private void hideSkeleton() {
        if (null != mSkeletonScreen) {
            SkeletonUtils.getInstance().hide(mSkeletonScreen);
            mSkeletonScreen = null;
        }
    }

    /**
     * 待点评（状态 2）的数量
     */
    private void notifyUnAssessNum() {
        if (mListener == null) {
            return;
        }
        int count = 0;
        for (AssessListVo vo : mDataList) {
            if ("2".equals(vo.getStatus())) {
                count++;
            }
        }
        mListener.getUnAssessNum(count);
    }

    @Override
    public void onItemClick(int position, String status) {
        // Ignores positions outside the list and a null status.
        if (position < 0 || position >= mDataList.size() || status == null) {
            return;
        }
        AssessListVo vo = mDataList.get(position);
        switch (status) {
            // Live, pending and not-yet-started items open the detail screen in normal mode with
            // the edit request code, so a successful return reloads the list.
            case "1"://直播中
            case "2"://待点评
            case "3"://未开始
                GoAssessDetailActivity.start(this, vo, GoAssessDetailActivity.STATUS_NOMAL, 0,
                        AssessHomeActivity.REQ_CODE_EDIT_ASSESS);
                break;
            case "4"://已点评
                // Already-assessed items open the finished-assessment screen with an
                // AssessDetailVo built from the lesson id and type 0; this call passes no
                // REQ_CODE_EDIT_ASSESS.
                AssessDetailVo assessDetailVo = new AssessDetailVo(vo.getLessionId());
                assessDetailVo.setType(0);
                AssessEndDetailActivity.start(this, assessDetailVo, 0);
                break;
            case "5"://已截止，只能查看
                GoAssessDetailActivity.start(this, vo, GoAssessDetailActivity.STATUS_WATCH, 0,
                        AssessHomeActivity.REQ_CODE_EDIT_ASSESS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGoChange(int position) {
        // 修改已提交的点评
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        // Opens the detail screen in change mode with the same request code, so a successful edit
        // also reloads from page 1.
        GoAssessDetailActivity.start(this, mDataList.get(position), GoAssessDetailActivity.STATUS_ISCHANGE, 0,
                AssessHomeActivity.REQ_CODE_EDIT_ASSESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 提交了点评，重新加载
        if (requestCode == AssessHomeActivity.REQ_CODE_EDIT_ASSESS && resultCode == Activity.RESULT_OK) {
            // Reached only for an OK result on the edit request code; a cancelled return leaves
            // the list as it was.
            initData();
        }
    }

    /**
     * 待点评数量的回调
     */
    public interface OnUnAssessNumListener {
        /**
         * Receives the pending count that notifyUnAssessNum computes over all loaded items.
         */
        void getUnAssessNum(int unCommentedCount);
    }
}
