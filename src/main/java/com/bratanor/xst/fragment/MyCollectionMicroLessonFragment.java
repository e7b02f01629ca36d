/*
 * Shows a paged list of micro lessons collected by the user whose id comes from the arguments.
 * initViews creates the backing list, sets up the pull-to-refresh RecyclerView with its adapter,
 * divider and skeleton, then requests the first page. Every request goes through the
 * LoaderManager: getGoAssessListData packs the page and user id into a bundle and starts a
 * fixed-id loader, and onLoadFinished destroys that loader, parses the JSON string, and replaces
 * or appends to mDataList. mPage is shared by refresh, load-more, retry and result handling, so
 * each result is read against the page most recently requested. Item clicks open lesson detail,
 * and cancelCollect removes a lesson locally.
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
import com.bratanor.xst.helper.loader.GetMicroLessonDetialLoader;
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
 * 微课收藏
 */

public class MyCollectionMicroLessonFragment extends YGFrameBaseFragment implements MicroLessonWatchOrPayHistoryListAdapter.OnItemClickListener, LoaderManager.LoaderCallbacks<String> {
    private static final String ARG_USER_ID = "name_key";

    private String mUserId;
    /**
     * Created in initViews and handed to the adapter. After that it is only changed in place
     * (clear, addAll, remove), never reassigned.
     */
    private List<MicroLessonWatchOrPayListVo> mDataList;
    /**
     * One-based; a value of 1 means a first load or pull-down refresh, and onLoadFinished then
     * replaces the list instead of appending to it.
     */
    private int mPage = 1;
    private MicroLessonWatchOrPayHistoryListAdapter mAdapter;
    private SkeletonScreen mSkeletonScreen;

    public static final int REQ_CODE_DETAIL = 1;
    PullToRefreshRecyclerView mRefreshRv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was created through newInstance; without arguments this line
        // throws.
        mUserId = this.getArguments().getString(ARG_USER_ID);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    public static MyCollectionMicroLessonFragment newInstance(String userId) {
        MyCollectionMicroLessonFragment fragment = new MyCollectionMicroLessonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    private void initListView() {
        mRefreshRv.setScrollLoadEnabled(true);

        RecyclerView contentList = mRefreshRv.getRefreshableView();
        contentList.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        mAdapter = new MicroLessonWatchOrPayHistoryListAdapter(mContext, mDataList, this,0);
        // Draws a 0.5dp line in the common line color above every item, including the first; the
        // position is not used.
        contentList.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = UIUtils.dp2px(0.5f);
                decoration.decorationColor = UIUtils.getColor(R.color.line_common_color);
                return decoration;
            }
        });
        contentList.setAdapter(mAdapter);


        // The skeleton covers the list until the first onLoadFinished hides it.
        mSkeletonScreen = SkeletonUtils.getInstance()
                .addRecyclerView(contentList, mAdapter, R.layout.item_skeleton_microlesson_list);

        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Re-enables load-more, which an empty or filtered page had turned off.
                mRefreshRv.setHasMoreData(true);
                // 重置页码
                mPage = 1;
                getGoAssessListData(mPage);
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // The page advances before the request, so onLoadFinished sees mPage > 1 and
                // appends.
                mPage++;
                getGoAssessListData(mPage);
            }
        });

        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getGoAssessListData(mPage);
            }
        });
    }

    /**
     * 微课收藏内容列表
     */
    private void getGoAssessListData(int page) {
        // Every call uses the same loader id. Because onLoadFinished destroys the loader,
        // initLoader builds a new one with this bundle each time instead of reusing an old loader
        // with stale arguments.
        MicroLessonWatchAndPayRequest request = new MicroLessonWatchAndPayRequest(page, mUserId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", request);
        getLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_COLLECTLIST, bundle, this);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        Loader<String> loader;
        switch (id) {
            case LoaderId.LOADER_MICROLESSON_COLLECTLIST:
                // Any other id gets no loader.
                loader = new GetMicroLessonDetialLoader(mContext, id, args);
                break;

            default:
                loader = null;
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Destroying the loader first is what lets the next initLoader call create a fresh loader
        // for the next page.
        getLoaderManager().destroyLoader(loader.getId());
        switch (loader.getId()) {
            case LoaderId.LOADER_MICROLESSON_COLLECTLIST:
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }

                // A filtered response counts as empty. The spinner for the current direction
                // stops, the empty view shows on page 1 only, and load-more is turned off, with
                // mDataList left as it was.
                if (responseFilter(data)) {
                    // 为空处理
                    if (mPage == 1) {
                        mRefreshRv.onPullDownRefreshComplete();
                        showError(ProgressLayout.ErrType.ERR_NULL,getString(R.string.content_empty_lesson_collectionlist));
                    } else {
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                    mRefreshRv.setHasMoreData(false);
                    break;
                }

                MicroLessonWatchOrPayVo vo = new GsonUtil<MicroLessonWatchOrPayVo>() {
                }.deal(data);

                // On a non-empty page, page 1 replaces the list and later pages append to it.
                // Load-more stays on, so only an empty page ends paging. For example, if page 3
                // returns no items, the pull-up completes and load-more is turned off.
                if (vo != null && !ListUtils.isEmpty(vo.getList())) {
                    if (mPage == 1) {
                        // 下拉刷新
                        mDataList.clear();
                        mDataList.addAll(vo.getList());
                        mAdapter.notifyDataListChanged();
                        mRefreshRv.onPullDownRefreshComplete();
                    } else {
                        // 上拉加载更多
                        mDataList.addAll(vo.getList());
                        mAdapter.notifyDataListChanged();
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                    mRefreshRv.setHasMoreData(true);
                    showContent();
                } else {
                    // Null or empty data shows the empty view only on page 1; on later pages it
                    // just stops the spinner.
                    if (mPage == 1) {
                        // 下拉刷新 或者 重试
                        showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_lesson_collectionlist));
                        mRefreshRv.onPullDownRefreshComplete();
                    } else {
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                    mRefreshRv.setHasMoreData(false);
                }
                break;

            default:

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    /**
     * Shows the loading state and requests the current mPage, which is 1 on the first run.
     */
    private void initData() {
        showLoading();
        getGoAssessListData(mPage);
    }

    @Override
    public void initViews() {
        // Must exist before initListView, which passes it to the adapter.
        mDataList = new ArrayList<>();
        initListView();
        initData();
    }

    @Override
    public void initEvent() {
        // Retry reloads the current page with the loading state shown.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }


    @Override
    public void onItemClick(int position, ImageView ivIcon) {
        // Only entries with a positive lesson id open the detail screen, which receives the id,
        // watch time and cover URL together with the tapped icon view.
        MicroLessonWatchOrPayListVo vo = mDataList.get(position);
        if (!ListUtils.isEmpty(mDataList) && mDataList.get(position).getLessonId() > 0) {
            MicroLessonDetailConnVo param = new MicroLessonDetailConnVo(vo.getLessonId(), vo.getWatchTime(),vo.getCoverUrl());
            MicroLessonDetailActivity.start(getActivity(), param, ivIcon,
                    REQ_CODE_DETAIL);
        }
    }



    /**
     * Removes the first entry with a matching lesson id. The break is needed, because continuing
     * the for-each loop after remove would throw ConcurrentModificationException. Nothing happens
     * when the list is null or no id matches.
     */
    public void cancelCollect(int lessonId) {
        if (mDataList != null) {
            boolean flag = false;
            for (MicroLessonWatchOrPayListVo vo : mDataList) {
                if (lessonId == vo.getLessonId()) {
                    mDataList.remove(vo);
                    flag = true;
                    break;
                }
            }
            if (flag) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
