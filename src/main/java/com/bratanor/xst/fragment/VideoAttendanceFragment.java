/*
 * Shows a paged list of video attendance records for one class, loaded on first display and on
 * pull gestures. mPage and mDataList are the shared state: a pull-down resets to page 1 and
 * replaces the list, while a pull-up advances the page and appends to it. Every load goes through
 * loadData, which first cancels any request still running. A skeleton placeholder covers the list
 * until the first response, success or failure, and is then removed for good. Tapping a record
 * opens it in the video player.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerActivity;
import com.bratanor.xst.adapter.VideoAttendanceAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.VideoAttendanceHelper;
import com.bratanor.xst.model.ClsLiveTchParVo;
import com.bratanor.xst.model.VideoAttendanceVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 视频考勤
 *
 */

public class VideoAttendanceFragment extends YGFrameBaseFragment {
    private static final String ARG_CLS_LIVE_TCH_PAR = "name_key";
    /**
     * Bound by the view injector from refresh_rv; it must be set before initViews runs initList.
     */
    PullToRefreshRecyclerView mRefreshRv;

    /**
     * Page number sent with the next request, starting at 1.
     */
    private int mPage = 1;
    /**
     * Owned by this fragment and shared with the adapter, so any change here needs
     * notifyDataSetChanged to show.
     */
    private List<VideoAttendanceVo> mDataList = new ArrayList<>();
    private VideoAttendanceAdapter mAdapter;
    private SkeletonScreen mSkeletonScreen;
    private ClsLiveTchParVo mClsVo;
    /**
     * Request in flight, or null when none; it lets a new load cancel the previous one so a stale
     * page cannot land in the list.
     */
    private Subscription mSubscription;

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    public static VideoAttendanceFragment newInstance(ClsLiveTchParVo clsVo) {
        VideoAttendanceFragment fragment = new VideoAttendanceFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CLS_LIVE_TCH_PAR, clsVo);
        fragment.setArguments(args);
        return fragment;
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
    protected void initViews() {
        if (getArguments() != null) {
            // Without arguments mClsVo stays null, and loadData returns without showing anything.
            mClsVo = getArguments().getParcelable(ARG_CLS_LIVE_TCH_PAR);
        }
        initList();
    }


    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the current mPage rather than resetting it.
                loadData();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    private void initList() {
        mRefreshRv.setScrollLoadEnabled(true);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                mPage = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // For example, after page 1 has loaded, a pull-up sets mPage to 2 and requests
                // that page; a pull-down sets it back to 1.
                mPage++;
                loadData();
            }
        });
        RecyclerView rvView = mRefreshRv.getRefreshableView();
        rvView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        rvView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Each row gets a colored strip of the common line height above it, which draws
                // the dividers.
                decoration.top = getResources().getDimensionPixelSize(R.dimen.line_common_height);
                decoration.decorationColor = UIUtils.getColor(R.color.line_common_color);
                return decoration;
            }
        });
        mAdapter = new VideoAttendanceAdapter(getApplicationContext(), mDataList, new VideoAttendanceAdapter.Callback() {
            @Override
            public void onClick(VideoAttendanceVo bean) {
                MNPlayerActivity.start(VideoAttendanceFragment.this, bean.getUrl(), bean.mCoverUrl, true, -1);
            }
        });
        rvView.setAdapter(mAdapter);
        mSkeletonScreen = SkeletonUtils.getInstance().addRecyclerView(rvView, mAdapter, R.layout.item_skeleton_videoattendance);
    }

    private void loadData() {
        if (mClsVo == null) return;
        // An expired account, where mEndDays is zero or less, shows an empty-state message instead
        // of requesting data.
        if (mClsVo.mEndDays <= 0) {
            showError(ProgressLayout.ErrType.ERR_NULL, "账号已到期");
            return;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = VideoAttendanceHelper.getList(mClsVo.mClsId, mPage, new BaseHttpHelper.DataListCallback<VideoAttendanceVo>() {
            @Override
            public void onSuccessMain(List<VideoAttendanceVo> vos) {
                // Cleared first so that a later load does not try to cancel a finished request.
                mSubscription = null;
                showContent();
                if(mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    // Setting it to null makes sure the skeleton is hidden only once.
                    mSkeletonScreen = null;
                }
                if (mPage == 1) {
                    mRefreshRv.onPullDownRefreshComplete();
                    // Page 1 replaces the list; an empty page 1 clears the rows and shows the
                    // no-data state.
                    mDataList.clear();
                    if (ListUtils.isEmpty(vos)) {
                        mAdapter.notifyDataSetChanged();
                        showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                    } else {
                        mDataList.addAll(vos);
                        mAdapter.notifyDataSetChanged();
                        mRefreshRv.setHasMoreData(true);
                    }
                } else {
                    mRefreshRv.onPullUpRefreshComplete();
                    if (ListUtils.isEmpty(vos)) {
                        // An empty later page marks the end so further pull-ups stop, and the
                        // existing rows stay as they are.
                        mRefreshRv.setHasMoreData(false);
                    } else {
                        mDataList.addAll(vos);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(YGException e) {
                if(mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }
                mSubscription = null;
                // This callback does not know which direction failed, so both the pull-down and
                // the pull-up indicators are completed.
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                mRefreshRv.onPullDownRefreshComplete();
                mRefreshRv.onPullUpRefreshComplete();
            }
        });
        addToSubscriptionList(mSubscription);
    }
}
