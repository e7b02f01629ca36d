/*
 * Shows the user's lesson watch history as a paged list loaded through a LoaderManager loader.
 * initViews creates mDataList, builds the list, starts loading page 1 at once and registers for
 * events. A pull-up requests the next page, while a pull-down or the error view's retry starts
 * again at page 1. onLoadFinished parses each JSON result into the shared list and updates the
 * refresh and empty states. An UploadWatchEvent updates one row's watch time in place, and tapping
 * a row opens the lesson detail screen with that row's watch time and position.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.EventTools;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.microlesson.MicroLessonDetailActivity;
import com.bratanor.xst.adapter.MicroLessonWatchOrPayHistoryListAdapter;
import com.bratanor.xst.eventbus.UploadWatchEvent;
import com.bratanor.xst.helper.loader.GetMicroLessonWatchAndPayLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.MicroLessonWatchOrPayListVo;
import com.bratanor.xst.model.MicroLessonWatchOrPayVo;
import com.bratanor.xst.model.request.MicroLessonWatchAndPayRequest;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看历史
 */
public class MicroLessonWatchHistoryFragment extends YGFrameBaseFragment implements MicroLessonWatchOrPayHistoryListAdapter.OnItemClickListener, LoaderManager.LoaderCallbacks<String> {

    PullToRefreshRecyclerView mRefreshRv;

    /**
     * Created in initViews and handed to the adapter; a page 1 result replaces its contents and
     * later pages append to it.
     */
    private List<MicroLessonWatchOrPayListVo> mDataList;
    private MicroLessonWatchOrPayHistoryListAdapter mAdapter;
    /**
     * 1-based page number: initData sets it to 1 and each pull-up increments it.
     */
    private int mPage = 1;
    private SkeletonScreen mSkeletonScreen;

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initViews, so UploadWatchEvent stops arriving once the
        // views are released.
        EventTools.unregister(this);
        super.onDestroyView();
    }

    public static MicroLessonWatchHistoryFragment newInstance() {
        MicroLessonWatchHistoryFragment fragment = new MicroLessonWatchHistoryFragment();
        return fragment;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public void initViews() {
        // The list must exist before initListView hands it to the adapter; later changes to it
        // reach the screen only through the adapter's notify calls.
        mDataList = new ArrayList<>();
        initListView();
        // Loading starts as soon as the views exist, with no lazy-load step in between.
        initData();
        EventTools.register(this);
    }

    @Override
    public boolean isShowToolBar() {
        return false;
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

    private void initListView() {
        mRefreshRv.setScrollLoadEnabled(true);
        RecyclerView recyclerView = mRefreshRv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Each row gets a 0.5dp line in line_common_color above it, which serves as a
                // divider.
                decoration.top = UIUtils.dp2px(0.5f);
                decoration.decorationColor = UIUtils.getColor(R.color.line_common_color);
                return decoration;
            }
        });
        mAdapter = new MicroLessonWatchOrPayHistoryListAdapter(mContext, mDataList, this, 0);
        recyclerView.setAdapter(mAdapter);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Each pull-up asks for the next page number.
                mPage++;
                getGoAssessListData(mPage);
            }
        });
        // Placeholder rows stay up until the first result of any kind reaches onLoadFinished.
        mSkeletonScreen = SkeletonUtils.getInstance()
                .addRecyclerView(recyclerView, mAdapter, R.layout.item_skeleton_microlesson_list);
    }

    private void getGoAssessListData(int page) {
        // The request carries the page number and a fixed second value of 1.
        MicroLessonWatchAndPayRequest request = new MicroLessonWatchAndPayRequest(page, 1);

        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", request);
        // initLoader reuses any loader still registered under this id, so onLoadFinished destroys
        // that loader to let this call start a new one with the new page.
        getLoaderManager().initLoader(LoaderId.LOADER_WATCHORPAYHISTORY, bundle, this);
    }

    private void initData() {
        // Used for the first load, for pull-down refresh and for the error view's retry; each one
        // turns pull-up loading back on and restarts at page 1.
        mRefreshRv.setPullLoadEnabled(true);
        mPage = 1;
        getGoAssessListData(mPage);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        Loader<String> loader = null;
        // Only the watch-history loader id is handled; any other id yields null.
        if (LoaderId.LOADER_WATCHORPAYHISTORY == id) {
            loader = new GetMicroLessonWatchAndPayLoader(mContext, id, args);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String result) {
        // Destroying the loader at once lets the next getGoAssessListData call build a fresh
        // loader with the new arguments.
        getLoaderManager().destroyLoader(loader.getId());
        if (LoaderId.LOADER_WATCHORPAYHISTORY == loader.getId()) {
            if (mSkeletonScreen != null) {
                SkeletonUtils.getInstance().hide(mSkeletonScreen);
                mSkeletonScreen = null;
            }
            // When responseFilter returns true, the result is treated like an empty page. Page 1
            // shows the empty-watchlist message, a later page only stops the pull-up spinner, and
            // in both cases no more pages are offered.
            if (responseFilter(result)) {
                if (mPage == 1) {
                    showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_watchlist));
                    mRefreshRv.onPullDownRefreshComplete();
                } else {
                    mRefreshRv.onPullUpRefreshComplete();
                }
                mRefreshRv.setHasMoreData(false);
                return;
            }
            MicroLessonWatchOrPayVo response = new GsonUtil<MicroLessonWatchOrPayVo>() {
            }.deal(result);
            // A null parse result or an empty list ends paging the same way. For example, if page
            // 3 comes back empty, the rows from pages 1 and 2 stay on screen and mPage stays at 3.
            if (response == null || ListUtils.isEmpty(response.getList())) {
                if (mPage == 1) {
                    showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_watchlist));
                    mRefreshRv.onPullDownRefreshComplete();
                } else {
                    mRefreshRv.onPullUpRefreshComplete();
                }
                mRefreshRv.setHasMoreData(false);
                return;
            }
            // A page 1 result replaces the rows; a later page appends to them before the matching
            // spinner is stopped.
            if (mPage == 1) {
                mDataList.clear();
                mDataList.addAll(response.getList());
                mAdapter.notifyDataListChanged();
                mRefreshRv.onPullDownRefreshComplete();
            } else {
                mDataList.addAll(response.getList());
                mAdapter.notifyDataListChanged();
                mRefreshRv.onPullUpRefreshComplete();
            }
            // Every non-empty page leaves more data enabled, so the end of the history is found
            // only when a following request returns nothing.
            mRefreshRv.setHasMoreData(true);
            // Switches back to the content view, for example after a retry from the empty or error
            // view.
            showContent();
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    @Override
    public void onItemClick(int position, ImageView homePageIv) {

        MicroLessonWatchOrPayListVo item = mDataList.get(position);
        // Only rows with a positive lesson id open the detail screen; the row's watch time, cover
        // URL and its position in mDataList are passed along.
        if (!ListUtils.isEmpty(mDataList) && mDataList.get(position).getLessonId() > 0) {
            MicroLessonDetailActivity.start((Activity) mContext, new MicroLessonDetailConnVo(item.getLessonId(), item.getWatchTime(), item.getCoverUrl(),position), homePageIv, -1);
        }
    }

    public void onEventMainThread(UploadWatchEvent event) {
        // Only SUCCESS is handled; any other event type is ignored.
        switch (event.getType()) {
            case SUCCESS:
                // A position of -1 carries no row. Any other position is checked against the list
                // size, so an index past the end, for example after a refresh to a shorter list,
                // is skipped.
                if (event.getPos() != -1) {
                    if(!ListUtils.isEmpty(mDataList) && mDataList.size() > event.getPos()){
                        mDataList.get(event.getPos()).setWatchTime(event.getWatchTime());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
