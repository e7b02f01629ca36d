/*
 * Shows one user's micro lessons as a paged list. Each page is loaded through a LoaderManager
 * loader, and the results are merged into mDataList, which the adapter draws. initViews builds the
 * list and registers for events, and lazyLoad starts the first load. A pull-up asks for the next
 * page, while a pull-down or the error view's retry starts again from page 1. onLoadFinished
 * parses each JSON result by page number and updates the refresh and empty states, an
 * OffsetChangedEvent switches pull-down refresh on or off, and tapping a row opens the lesson
 * detail screen.
 */
package com.bratanor.xst.fragment;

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
import com.bratanor.xst.adapter.MicroLessonListRoomTaAdapter;
import com.bratanor.xst.eventbus.OffsetChangedEvent;
import com.bratanor.xst.helper.loader.HomepageLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.MicroLessonDetailRoomTaVo;
import com.bratanor.xst.model.request.GetUserInfoRequest;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课房间详情tab item
 */
public class MicroLessonRoomDetailFragment extends YGFrameBaseFragment implements MicroLessonListRoomTaAdapter.OnItemClickListener, LoaderManager.LoaderCallbacks<String> {

    /**
     * Set by the view injector when views are bound and cleared on reset, so every method that
     * touches the list must run while views are bound.
     */
    PullToRefreshRecyclerView mRefreshRv;

    private static final String ARG_USER_ID = "name_key";
    /**
     * Id of the user whose lessons are listed; read from the arguments in onCreate and sent with
     * every page request.
     */
    private String mUserId;
    /**
     * 1-based page being requested: initData sets it to 1, a pull-up increments it, and
     * onLoadFinished steps it back when a later page's result is rejected.
     */
    private int mPage;

    /**
     * Backing list handed to the adapter; a page 1 result replaces its contents and later pages
     * append to it.
     */
    private List<MicroLessonDetailRoomTaVo.ListBean> mDataList = new ArrayList<>();
    private MicroLessonListRoomTaAdapter mAdapter;
    /**
     * Placeholder rows shown until the first result arrives; set to null once hidden so they are
     * hidden only once.
     */
    private SkeletonScreen mSkeletonScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Expects the arguments Bundle that newInstance sets, holding the user id under
        // ARG_USER_ID.
        mUserId = args.getString(ARG_USER_ID);
    }

    @Override
    public void onDestroyView() {
        // Undoes the register call in initViews, so OffsetChangedEvent is no longer delivered once
        // the views are gone.
        EventTools.unregister(this);
        super.onDestroyView();
    }

    public static MicroLessonRoomDetailFragment newInstance(String userId) {
        MicroLessonRoomDetailFragment fragment = new MicroLessonRoomDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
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
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initViews() {
        showContent();
        // initData and the loader callbacks use the list view and adapter set up here.
        initListView();
        EventTools.register(this);
    }

    @Override
    protected void lazyLoad() {
        // Starts the first page load; the list is filled in later, asynchronously, by
        // onLoadFinished.
        showLoading();
        initData();
    }

    private void initData() {
        // Used for the first load, for pull-down refresh and for the error view's retry; each one
        // restarts at page 1 and turns pull-up loading back on.
        mPage = 1;
        mRefreshRv.setPullLoadEnabled(true);
        getHybridListData();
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
        mRefreshRv.setNestedScrollingEnabled(false);
        // Pull-down refresh starts off and is turned on only by an OffsetChangedEvent of type
        // OPNE.
        mRefreshRv.setEnableRefresh(false);
        mRefreshRv.setEnableOverScroll(false);
        mRefreshRv.setScrollLoadEnabled(true);
        RecyclerView recyclerView = mRefreshRv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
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
        mAdapter = new MicroLessonListRoomTaAdapter(mContext, mDataList, this);
        recyclerView.setAdapter(mAdapter);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // If this page's result is rejected, onLoadFinished lowers mPage again, so the
                // next pull-up asks for the same page.
                mPage++;
                getHybridListData();
            }
        });
        // Shows placeholder rows over the adapter until onLoadFinished hides them.
        mSkeletonScreen = SkeletonUtils.getInstance()
                .addRecyclerView(recyclerView, mAdapter, R.layout.item_skeleton_microlesson_list_ta);
    }

    private void getHybridListData() {
        // The request carries the user id and the current mPage.
        GetUserInfoRequest request = new GetUserInfoRequest(mUserId, mPage);

        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", request);
        // initLoader reuses a loader already registered under the same id, which is why
        // onLoadFinished destroys each loader before the next request is made.
        getLoaderManager().initLoader(LoaderId.LOADER_HOMEPAGE_GETUSERMICROLESSONSPACE, bundle, this);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        Loader<String> loader = null;
        // Only the user-lesson loader id is handled; any other id yields null.
        if (LoaderId.LOADER_HOMEPAGE_GETUSERMICROLESSONSPACE == id) {
            loader = new HomepageLoader(mContext, id, args);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String result) {
        // Destroying the loader at once lets the next getHybridListData call create a fresh loader
        // with the new page's arguments, instead of getting back this finished one.
        getLoaderManager().destroyLoader(loader.getId());
        if (LoaderId.LOADER_HOMEPAGE_GETUSERMICROLESSONSPACE == loader.getId()) {
            // The skeleton is hidden on the first result of any kind, including a rejected one.
            if (mSkeletonScreen != null) {
                SkeletonUtils.getInstance().hide(mSkeletonScreen);
                mSkeletonScreen = null;
            }
            // When responseFilter returns true, the result is dropped. For a later page the
            // counter goes back one (page 3 becomes 2) and the pull-up spinner is stopped; on page
            // 1 nothing more is done here.
            if (responseFilter(result)) {
                if (mPage > 1) {
                    mPage--;
                    mRefreshRv.onPullUpRefreshComplete();
                }
                return;
            }
            MicroLessonDetailRoomTaVo hybridList = new GsonUtil<MicroLessonDetailRoomTaVo>() {
            }.deal(result);

            // A null parse result or a null list is treated like an empty page.
            List<MicroLessonDetailRoomTaVo.ListBean> list = hybridList != null ? hybridList.getList() : null;
            // A page 1 result replaces the rows, so a refresh never keeps rows from an older load.
            if (mPage == 1) {
                mDataList.clear();
            }
            if (!ListUtils.isEmpty(list)) {
                mDataList.addAll(list);
            }
            mAdapter.setList(mDataList);
            // Only page 1 chooses between the empty view and the content. A later page just stops
            // the pull-up spinner, so an empty later page keeps the rows already shown.
            if (mPage == 1) {
                mRefreshRv.onPullDownRefreshComplete();
                if (ListUtils.isEmpty(mDataList)) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                } else {
                    showContent();
                }
            } else {
                mRefreshRv.onPullUpRefreshComplete();
            }
            // A page shorter than the page size means there is nothing more to load
            mRefreshRv.setHasMoreData(!(ListUtils.isEmpty(list) || list.size() < Integer.parseInt("30")));
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    @Override
    public void onItemClick(int position, ImageView homePageIv) {
        // position is an index into mDataList, the same list the adapter draws, and the row's id
        // and cover URL are passed to the detail screen.
        MicroLessonDetailRoomTaVo.ListBean item = mDataList.get(position);

        MicroLessonDetailActivity.start(getActivity(), new MicroLessonDetailConnVo(item.getId(), 0, item.getCoverUrl()), homePageIv, -1);

    }

    public void onEventMainThread(OffsetChangedEvent event) {
        // OPNE turns pull-down refresh on and CLOSE turns it off; any other type leaves it
        // unchanged.
        switch (event.getType()) {
            case OPNE:
                mRefreshRv.setEnableRefresh(true);
                break;
            case CLOSE:
                mRefreshRv.setEnableRefresh(false);
                break;
        }
    }
}
