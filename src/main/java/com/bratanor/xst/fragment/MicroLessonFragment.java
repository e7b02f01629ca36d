/*
 * Shows one subject's micro-lessons in a two-column, pull-to-refresh grid inside a parent
 * MicroLessonIndexFragment. The subject list and selected position arrive as arguments, and
 * initViews fixes the subject id. lazyLoad, pull-down, the error retry and two unread events all
 * call initData, which loads page 1 only once the view is bound. Each page request reads the
 * search point and grade from the parent, runs through a restarted loader, and onLoadFinished
 * replaces or appends rows and sets whether more pages follow. Tapping a lesson opens its detail
 * screen.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.EventTools;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.microlesson.MicroLessonDetailActivity;
import com.bratanor.xst.adapter.MicroLessonListAdapter;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.helper.loader.GetMicroLessonIndexLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.MicroLessonListVo;
import com.bratanor.xst.model.MicroLessonSearchVo;
import com.bratanor.xst.model.request.MicroLessonIndexRequest;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class MicroLessonFragment extends YGFrameBaseFragment implements
        MicroLessonListAdapter.OnItemClickListener,LoaderManager.LoaderCallbacks<String> {
    /**
     * Argument key for the subject list; ARG_POSITION holds the index of this fragment's subject
     * in it.
     */
    private static final String ARG_SUBJECT = "name_key";
    private static final String ARG_POSITION = "name_key_2";
    PullToRefreshRecyclerView mRefreshRecyclerView;
    private MicroLessonListAdapter mAdapter;
    private int mPage;
    /**
     * Shared with the adapter through setList; page 1 clears it and later pages append.
     */
    private List<MicroLessonListVo.MicroLessonVo> mDataList = new ArrayList<>();
    private List<MicroLessonSearchVo.SubjectBean> mSubjectList;
    private int mCurrentPosition;
    /**
     * Padding of 5dp, computed once when the fragment is constructed.
     */
    private int mDp5 = UIUtils.dp2px(5);
    private String mSelectedSubjectId;
    private SkeletonScreen mSkeletonScreen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTools.register(this);
        Bundle args = getArguments();
        // Expects arguments set by newInstance; without them args is null here.
        mSubjectList = args.getParcelableArrayList(ARG_SUBJECT);
        mCurrentPosition = args.getInt(ARG_POSITION);
        // The view is not bound yet, so this call only resets mPage to 1.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventTools.unregister(this);
    }

    /**
     * position must be a valid index into subjects, since initViews reads that element.
     */
    public static MicroLessonFragment newInstance(@NonNull ArrayList<MicroLessonSearchVo.SubjectBean> subjects, int position) {
        MicroLessonFragment fragment = new MicroLessonFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SUBJECT, subjects);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_micro_lesson_list;
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public void initViews() {
        // The subject id is fixed here for the fragment's lifetime and sent with every request.
        mSelectedSubjectId = mSubjectList.get(mCurrentPosition).getSubId();
        initListView();
    }

    private void initData() {
        mPage = 1;
        // Skips the request until the view is bound and the fragment is attached, so early calls
        // only reset the page.
        if (mRefreshRecyclerView != null && isAdded()) {
            mRefreshRecyclerView.setPullLoadEnabled(true);
            getHybridListData();
        }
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
        mRefreshRecyclerView.setEnableOverScroll(false);
        //设置上拉加载更多
        mRefreshRecyclerView.setScrollLoadEnabled(true);
        mRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down goes through initData, restarting at page 1.
                initData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-up asks for the next page; a filtered reply undoes this.
                mPage++;
                getHybridListData();
            }
        });
        RecyclerView recyclerView = mRefreshRecyclerView.getRefreshableView();
        // With clipToPadding off, items scroll through the 5dp padding instead of being clipped at
        // it.
        recyclerView.setPadding(mDp5, mDp5, mDp5, mDp5);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mAdapter = new MicroLessonListAdapter(mContext, mDataList, this);
        recyclerView.setAdapter(mAdapter);
        mSkeletonScreen = SkeletonUtils.getInstance().addRecyclerView(recyclerView, mAdapter,
                R.layout.item_skeleton_microlesson);
    }

    @Override
    protected void lazyLoad() {
        // Loading starts here, not in initViews.
        initData();
    }


    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        if (id == LoaderId.LOADER_MICROLLESSON_INDEX) {
            return new GetMicroLessonIndexLoader(mContext, id, args);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Destroying the loader means each result is handled once; the next request restarts it
        // anyway.
        getLoaderManager().destroyLoader(loader.getId());
        switch (loader.getId()) {
            case LoaderId.LOADER_MICROLLESSON_INDEX:
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }
                // A filtered page 1 shows the ERR_OTHER page. A filtered later page rolls mPage
                // back so the next pull-up retries it.
                if (responseFilter(data)) {
                    if (mPage == 1) {
                        showError(ProgressLayout.ErrType.ERR_OTHER,
                                UIUtils.getString(R.string.content_empty_lesson_indexlist));
                        mRefreshRecyclerView.onPullDownRefreshComplete();
                    } else {
                        mPage--;
                        mRefreshRecyclerView.onPullUpRefreshComplete();
                    }
                    return;
                }
                MicroLessonListVo microLessonListVo = new GsonUtil<MicroLessonListVo>() {

                }.deal(data);
                // An empty or unparsed page 1 clears the grid and shows the empty page. An empty
                // later page ends the pull-up and turns off further loading.
                if (microLessonListVo == null || ListUtils.isEmpty(microLessonListVo.getList())) {
                    if (mPage == 1) {
                        mDataList.clear();
                        mAdapter.setList(mDataList);
                        mRefreshRecyclerView.onPullDownRefreshComplete();
                        showError(ProgressLayout.ErrType.ERR_NULL,
                                UIUtils.getString(R.string.content_empty_lesson_indexlist));
                    } else {
                        mRefreshRecyclerView.onPullUpRefreshComplete();
                        //没有更多数据了
                        mRefreshRecyclerView.setHasMoreData(false);
                    }
                    return;
                }
                showContent();
                if (mPage == 1) {
                    mDataList.clear();
                    mDataList.addAll(microLessonListVo.getList());
                    mAdapter.setList(mDataList);
                    mRefreshRecyclerView.onPullDownRefreshComplete();
                } else {
                    mDataList.addAll(microLessonListVo.getList());
                    mAdapter.setList(mDataList);
                    mRefreshRecyclerView.onPullUpRefreshComplete();
                }
                // A full page of 30 rows keeps pull-up enabled; e.g. 18 rows marks this as the
                // last page.
                mRefreshRecyclerView.setHasMoreData(ListUtils.isEmpty(microLessonListVo.getList()) || microLessonListVo.getList().size() < Integer.parseInt("30") ? false : true);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }


    /**
     * 加载部分列表数据
     */
    private void getHybridListData() {
        MicroLessonIndexRequest request = new MicroLessonIndexRequest(mPage);
        // The parent must be a MicroLessonIndexFragment; any other parent fails this cast.
        MicroLessonIndexFragment parentFragment = (MicroLessonIndexFragment) getParentFragment();
        // The search point is sent only when the parent has one.
        if (parentFragment.getSearchPoint() != null) {
            request.setPoint(parentFragment.getSearchPoint());
        }
        request.setSub(mSelectedSubjectId);

        String gradeId;
        // The "综合" subject sends an empty grade instead of the parent's selected grade.
        if ("综合".equals(mSubjectList.get(mCurrentPosition).getSubName())) {
            gradeId = "";
        } else {
            gradeId = parentFragment.getSelectedGra();
        }
        // A null grade from the parent leaves the request's grade unset.
        if (gradeId != null) {
            request.setGra(gradeId);
        }

        Bundle args = new Bundle();
        args.putParcelable("name_key", request);
        // restartLoader discards any loader with this id, so the new page and filters always take
        // effect.
        getLoaderManager().restartLoader(LoaderId.LOADER_MICROLLESSON_INDEX, args, this);
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onItemClick(int position, ImageView zoomView) {
        // Opens the detail screen with the lesson id, cover URL and the tapped image as zoomView.
        MicroLessonDetailActivity.start(getActivity(),
                new MicroLessonDetailConnVo(mDataList.get(position).getLessonId(), 0, mDataList.get(position).getCoverUrl()),
                zoomView, -1);
    }

    public void onEventMainThread(UnreadEvent unreadEvent) {
        switch (unreadEvent.getType()) {
            // Either event type reloads the grid from page 1.
            case 90003:
            case 90004:
                initData();
                break;
        }
    }
}
