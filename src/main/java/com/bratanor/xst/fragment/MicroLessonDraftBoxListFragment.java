/*
 * Shows micro-lesson drafts in a paged, pull-to-refresh list and lets each draft be reopened for
 * publishing, checked for review status or deleted. initViews builds the list and starts page 1.
 * Each page request and each delete goes through a loader that is destroyed as soon as
 * onLoadFinished runs. onLoadFinished then parses the JSON, replaces or appends rows in mDataList,
 * and updates the refresh widget. A delete first records its row in delPos, and on success also
 * removes the draft's local upload-file record. An upload-progress event of the draft-list type
 * reloads from page 1.
 */
package com.bratanor.xst.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.EventTools;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.microlesson.MicroLessonPublishActivity;
import com.bratanor.xst.adapter.MicroLessonDraftBoxListAdapter;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.dao.MicrolessonUploadFilesDao;
import com.bratanor.xst.eventbus.UploadProgressEvent;
import com.bratanor.xst.helper.loader.GetMicroLessonIndexLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.HybridRoomlistVo;
import com.bratanor.xst.model.MicroLessonRoomListVo;
import com.bratanor.xst.model.request.MicroLessonDynamicDelRequest;
import com.bratanor.xst.model.request.MicroLessonRoomListRequest;
import com.bratanor.xst.model.request.PushRecDataRequest;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的微课-草稿箱
 */

public class MicroLessonDraftBoxListFragment extends YGFrameBaseFragment implements
        MicroLessonDraftBoxListAdapter.OnItemClickListener,LoaderManager.LoaderCallbacks<String> {
    private static final long SEND_MSG_DELAY = 2000;
    PullToRefreshRecyclerView mRefreshRv;
    private MicroLessonDraftBoxListAdapter mAdapter;
    /**
     * 1-based page index: pull-down resets it to 1, pull-up increments it, and a filtered pull-up
     * response rolls it back.
     */
    private int mPage = 1;
    /**
     * Created in initViews before initListView hands it to the adapter, so rows added here show
     * after notifyDataListChanged.
     */
    private List<HybridRoomlistVo> mDataList;
    /**
     * Row index captured when a delete is confirmed, read back in onLoadFinished to find the draft
     * to remove.
     */
    private int delPos;
    private MicroLessonRoomListVo microLessonRoomListVo;
    /**
     * One Toast reused for every review warning, created lazily in setView.
     */
    private Toast makeText;
    /**
     * Placeholder shown until the first list response, then hidden and nulled so later responses
     * skip it.
     */
    private SkeletonScreen mSkeletonScreen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive UploadProgressEvent until onDestroy
        // unregisters.
        EventTools.register(this);
    }

    @Override
    public void onDestroy() {
        EventTools.unregister(this);
        super.onDestroy();
    }

    public static MicroLessonDraftBoxListFragment newInstance() {
        return new MicroLessonDraftBoxListFragment();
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
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the error page restarts at page 1.
                initLoadData();
            }
        });
    }

    private void initListView() {
        mRefreshRv.setScrollLoadEnabled(true);
        RecyclerView recyclerView = mRefreshRv.getRefreshableView();
        //设置分割线
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                //由position可以判断是第几个View
                ColorDecoration decoration = new ColorDecoration();
                // Every row gets a 0.5dp line above it in the common line color; position is not
                // used.
                decoration.top = UIUtils.dp2px(0.5f);
                decoration.decorationColor = UIUtils.getColor(R.color.line_common_color);
                return decoration;
            }
        });
        //设置线性布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        // The adapter is given mDataList itself, so the list must exist before this call.
        mAdapter = new MicroLessonDraftBoxListAdapter(mContext, mDataList, this, 0);
        //设置Adapter
        recyclerView.setAdapter(mAdapter);
        //设置刷新监听
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down always reloads the first page, which replaces all rows in
                // setDraftBoxData.
                mPage = 1;
                getGoAssessListData();

            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-up asks for the next page; onLoadFinished undoes this if the response is
                // filtered.
                mPage++;
                getGoAssessListData();
            }
        });
        // The skeleton wraps the real adapter and stays until the first list response arrives.
        mSkeletonScreen = SkeletonUtils.getInstance().addRecyclerView(recyclerView, mAdapter,
                R.layout.item_skeleton_microlesson_list);
    }

    private void initLoadData() {
        mRefreshRv.setPullLoadEnabled(true);
        mPage = 1;
        getGoAssessListData();
    }

    /**
     * 草稿箱列表
     */
    private void getGoAssessListData() {
        // The request is built from the current mPage and travels to the loader as a Parcelable
        // under "name_key".
        MicroLessonRoomListRequest request = new MicroLessonRoomListRequest(mPage, 10, 1);
        Bundle args = new Bundle();
        args.putParcelable("name_key", request);
        // initLoader builds a loader with these args only because onLoadFinished destroyed the
        // previous one; a live loader with this id would be reused with its old args.
        getLoaderManager().initLoader(LoaderId.LOADER_MICROLESSONROOM_LIST, args, this);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        if (id == LoaderId.LOADER_MICROLESSONROOM_LIST) {
            // Both ids build the same loader class and differ only by id and args.
            return new GetMicroLessonIndexLoader(mContext, id, args);
        } else if (id == LoaderId.LOADER_MICROLESSONDELETE) {
            return new GetMicroLessonIndexLoader(mContext, id, args);
        }
        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Destroying first means the result is handled once and the next initLoader call creates a
        // fresh loader with new args.
        getLoaderManager().destroyLoader(loader.getId());
        switch (loader.getId()) {
            case LoaderId.LOADER_MICROLESSONROOM_LIST:
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }
                // Unbraced nesting: the first else pairs with the mPage check and the second with
                // responseFilter. A filtered response therefore shows the empty page on page 1 or
                // undoes the pull-up otherwise, and only an unfiltered one is parsed.
                if (responseFilter(data))
                    if (mPage == 1) {
                        showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_draftboxlist));
                    } else {
                        // Undoes the pull-up increment so the next pull-up asks for the same page
                        // again; e.g. a filtered reply for page 3 leaves mPage at 2.
                        mPage--;
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                else {
                    microLessonRoomListVo = new GsonUtil<MicroLessonRoomListVo>() {
                    }.deal(data);
                    setDraftBoxData();
                }
                break;
            case LoaderId.LOADER_MICROLESSONDELETE:
                // A filtered delete reply leaves the list and the local files untouched.
                if (responseFilter(data)) {
                    return;
                } else {
                    //同步列表删除
                    MicrolessonUploadFilesDao.getInstance().deleteFiles(
                            ObjectUtils.convertToInt(mDataList.get(delPos).getDraftId(), 0));
                    mAdapter.removeData(delPos);
                    //显示空页面
                    if (ListUtils.isEmpty(mAdapter.getList())) {
                        showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_draftboxlist));
                    }
                }
                break;
        }
    }

    /**
     * Applies the parsed page. An empty page 1 shows the empty page, while an empty later page
     * only ends the pull-up. Otherwise page 1 replaces all rows and later pages append.
     */
    private void setDraftBoxData() {
        if (microLessonRoomListVo == null || ListUtils.isEmpty(microLessonRoomListVo.getList())) {
            if (mPage == 1) {
                showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_draftboxlist));
                mRefreshRv.onPullDownRefreshComplete();
            } else {
                mRefreshRv.onPullUpRefreshComplete();
            }
            return;
        }
        if (mPage == 1) {
            mDataList.clear();
            mDataList.addAll(microLessonRoomListVo.getList());
            mAdapter.notifyDataListChanged();
            //先结束刷新
            mRefreshRv.onPullDownRefreshComplete();
        } else {
            mDataList.addAll(microLessonRoomListVo.getList());
            mAdapter.notifyDataListChanged();
            mRefreshRv.onPullUpRefreshComplete();
        }
        // This checks the size of the page just received. The session sends pageSize 30, so a full
        // page of 30 rows means more may follow; a shorter page is the last one.
        mRefreshRv.setHasMoreData(ListUtils.isEmpty(mDataList) || microLessonRoomListVo.getList().size() < Integer.parseInt("30") ? false : true);
        // Content is shown only when the page had rows; the empty cases return earlier.
        showContent();
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    @Override
    public void initViews() {
        mToolbar.setTitle("草稿箱");
        // Must precede initListView, which passes this list to the adapter.
        mDataList = new ArrayList<>();
        initListView();
        initLoadData();
    }

    @Override
    public void onItemDel(int selectPosition) {
        showDelDialog(selectPosition);
    }

    private void showDelDialog(final int selectPosition) {
        // Nothing is recorded or sent until the user confirms.
        getYGDialog().setConfirm("是否删除当前草稿?", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the request so onLoadFinished can locate the deleted row.
                delPos = selectPosition;
                requestNewDel(selectPosition);
            }
        }).show();
    }

    /**
     * 删除草稿箱
     *
     * @param selectPosition
     */
    private void requestNewDel(int selectPosition) {
        // The delete request carries the row's lesson id, record type and record status.
        MicroLessonDynamicDelRequest request = new MicroLessonDynamicDelRequest((mDataList.get(selectPosition).getLessonId()));
        request.setRecordType(mDataList.get(selectPosition).getRecordType());
        request.setRecordStatus(mDataList.get(selectPosition).getRecordStatus());
        request.setRequest_type(1);
        Bundle args = new Bundle();
        args.putParcelable("name_key", request);
        getLoaderManager().initLoader(LoaderId.LOADER_MICROLESSONDELETE, args, this);
    }

    @Override
    public void onItemClick(int position, int bacId, int bacStatus, ImageView zoomView) {
        // The adapter passes bacId before bacStatus, while toMicroLessonPublish takes bacStatus
        // first; the arguments here follow the latter's order.
        toMicroLessonPublish(mDataList.get(position), bacStatus, bacId);
    }

    @Override
    public void onItemMore(int position) {

    }

    @Override
    public void onItemCheckData(int position) {
        HybridRoomlistVo itemVo = mDataList.get(position);
        checkVideoStatus(itemVo, itemVo.getRecordType(), itemVo.getRecordStatus());
    }

    /**
     * 审核不通过toast
     */
    private void showWornToast() {
        // setView must run first because it creates the Toast on first use.
        View toastRoot = setView(R.layout.toast_worn_lesson);
        TextView content = (TextView) toastRoot.findViewById(R.id.tv_content);
        content.setText(UIUtils.getString(R.string.worn_lesson_notpass));
        makeText.show();
    }

    /**
     * Inflates the given layout with the application context and installs it as the shared Toast's
     * short, centred view. Returns the view so the caller can fill in text before show.
     */
    public View setView(int cancelPublishDialog) {
        if (makeText == null) {
            makeText = new Toast(EduSunApp.getInstance());
        }
        LayoutInflater vi = (LayoutInflater) EduSunApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(cancelPublishDialog, null);
        makeText.setView(v);
        makeText.setDuration(Toast.LENGTH_SHORT);
        makeText.setGravity(Gravity.CENTER, 0, 0);
        return v;
    }

    /**
     * 审核状态视频检查
     *
     * @param hybridRoomlistVo
     * @param recordType
     * @param recordStatus
     */
    private void checkVideoStatus(HybridRoomlistVo hybridRoomlistVo, int recordType, int recordStatus) {

        // The outer test adds nothing beyond bacStatus == 2, so this warns when recordType and
        // bacStatus are both 2.
        if (hybridRoomlistVo.getBacStatus() != 1) {
            if (recordType == 2 && hybridRoomlistVo.getBacStatus() == 2) {
                showWornToast();
            }
        }
        // Independently, a recordStatus of 7 or 11 also warns, whatever the other values are.
        if (recordStatus == 7 || recordStatus == 11) {
            showWornToast();
        }
    }

    /**
     * 恢复未过编辑页面
     *
     * @param hybridRoomlistVo
     * @param bacStatus
     * @param bacId
     */
    private void toMicroLessonPublish(HybridRoomlistVo hybridRoomlistVo, int bacStatus, int bacId) {
        // Copies the draft's ids, status and length into the request for the publish screen;
        // lessonId goes as a string.
        PushRecDataRequest request = new PushRecDataRequest(1, bacId, bacStatus);
        request.setDraftId(hybridRoomlistVo.getDraftId());
        request.setLessonId(hybridRoomlistVo.getLessonId() + "");
        request.setBacId(hybridRoomlistVo.getBacId());
        request.setBacStatus(hybridRoomlistVo.getBacStatus());
        request.setLength(hybridRoomlistVo.getLength());
        MicroLessonPublishActivity.start(mContext, request);
    }

    public void onEventMainThread(UploadProgressEvent uploadProgressEvent) {
        // Only the draft-list type reloads; other upload events are ignored.
        switch (uploadProgressEvent.getType()) {
            case TYPE_PUSH_MICROLESSON_DRAFTBOX_DATA_LIST:
                //刷新列表
                initLoadData();
                break;
        }
    }
}
