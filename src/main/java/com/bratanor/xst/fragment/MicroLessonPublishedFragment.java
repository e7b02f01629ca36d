/*
 * Shows the user's published micro lessons in a pull-to-refresh list fetched 30 per page, and lets
 * each row be opened, edited, unpublished or deleted. Every server call goes through
 * GetMicroLessonIndexLoader: a request object goes into a Bundle under "name_key", a loader is
 * started with an id from LoaderId, and onLoadFinished branches on that id. mPage, datas and
 * delPos are shared between the code that starts requests and onLoadFinished, so they must be set
 * before the loader starts. The learn bean balance fetched by getLearnBean only changes the
 * wording of the unpublish and delete confirmations.
 */
package com.bratanor.xst.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.bratanor.widget.dialog.BottomSelectMenuDialog;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.microlesson.MicroLessonDetailActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonPublishActivity;
import com.bratanor.xst.adapter.MicroLessonDraftBoxListAdapter;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.loader.GetMicroLessonIndexLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.GetLearnBeanVo;
import com.bratanor.xst.model.HybridRoomlistVo;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.MicroLessonRoomListVo;
import com.bratanor.xst.model.request.MicroLessonDynamicDelRequest;
import com.bratanor.xst.model.request.MicroLessonRoomListRequest;
import com.bratanor.xst.model.request.MicroLessonUnPublishRequest;
import com.bratanor.xst.model.request.PushRecDataRequest;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发布的微课列表
 */
public class MicroLessonPublishedFragment extends YGFrameBaseFragment implements MicroLessonDraftBoxListAdapter.OnItemClickListener, LoaderManager.LoaderCallbacks<String> {

    /**
     * 1-based page sent with the next list request; reset to 1 on refresh, incremented on pull-up
     * and stepped back when responseFilter rejects that page's response.
     */
    private int mPage = 1;

    private MicroLessonDraftBoxListAdapter mAdapter;
    /**
     * List handed to the adapter at construction; page results are written here and then announced
     * with notifyDataListChanged, and item callback positions index into it.
     */
    private List<HybridRoomlistVo> datas;

    /**
     * Position of the row whose delete or unpublish is in flight; set in the confirm click and
     * read in onLoadFinished to remove that row.
     */
    private int delPos;
    private String learnBeanNum;
    /**
     * Latest balance from getLearnBean; null until the first success, and the dialogs then treat
     * the balance as "0".
     */
    private GetLearnBeanVo learnBeanVo;
    /**
     * Reused custom toast, created lazily by setView, which showWornToast calls before show().
     */
    private Toast makeText;

    @Override
    public void onDestroyView() {
        EventTools.unregister(this);
        super.onDestroyView();
    }

    public static MicroLessonPublishedFragment newInstance() {
        return new MicroLessonPublishedFragment();
    }

    /**
     * Assigned by the injector from R.id.refresh_rv, so it is package-private rather than private,
     * and it is null again after reset.
     */
    PullToRefreshRecyclerView mRefreshRv;

    private MicroLessonRoomListVo microLessonRoomListVo;
    private SkeletonScreen mSkeletonScreen;

    /**
     * The list and adapter are built before initData starts the page-1 request whose results fill
     * them.
     */
    @Override
    public void initViews() {
        datas = new ArrayList<>();
        // Needed for onEventMainThread to receive UnreadEvent; onDestroyView unregisters it.
        EventTools.register(this);
        mToolbar.setTitle("已发布");
        initListView();
        getLearnBean();
        initData();
    }

    @Override
    public void initEvent() {
        // Retrying from the error view reloads both the balance and page 1.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLearnBean();
                toRefresh();
            }
        });
    }

    private void initListView() {
        mRefreshRv.setScrollLoadEnabled(true);
        RecyclerView mRecyclerView = mRefreshRv.getRefreshableView();
        // Every row gets a 0.5dp strip above it in the common line colour, which serves as the
        // divider.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = UIUtils.dp2px(0.5f);
                decoration.decorationColor = UIUtils.getColor(R.color.line_common_color);
                return decoration;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        mAdapter = new MicroLessonDraftBoxListAdapter(mContext, datas, this, 1);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                toRefresh();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Incremented before the request so it asks for the next page; onLoadFinished
                // steps it back if the response is rejected.
                mPage++;
                getGoAssessListData();
            }
        });
        // Placeholder rows stay until the first list response, when onLoadFinished hides them and
        // clears this field.
        mSkeletonScreen = SkeletonUtils.getInstance().addRecyclerView(mRecyclerView, mAdapter, R.layout.item_skeleton_microlesson_list);
    }

    private void toRefresh() {
        mPage = 1;
        getGoAssessListData();
    }

    private void initData() {
        mRefreshRv.setPullLoadEnabled(true);
        mPage = 1;
        getGoAssessListData();
    }

    private void getGoAssessListData() {
        // The page size 30 must match the 30 setData uses to decide whether more pages exist.
        MicroLessonRoomListRequest microLessonRoomListRequest = new MicroLessonRoomListRequest(mPage, Integer.valueOf("30").intValue(), 3);
        Bundle bundleData = new Bundle();
        bundleData.putParcelable("name_key", microLessonRoomListRequest);
        // initLoader builds a new loader only when none with this id exists; onLoadFinished
        // destroys each finished loader, so the next call runs with this new bundle.
        getLoaderManager().initLoader(LoaderId.LOADER_MICROLESSONROOM_LIST, bundleData, this);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle bundle) {
        // All three ids use the same loader class, which receives the id and the bundle; any other
        // id gets null.
        if (id == LoaderId.LOADER_MICROLESSONROOM_LIST) {
            return new GetMicroLessonIndexLoader(mContext, id, bundle);
        } else if (id == LoaderId.LOADER_MICROLESSONDELETE) {
            return new GetMicroLessonIndexLoader(mContext, id, bundle);
        } else if (id == LoaderId.LOADER_MICROLESSON_UNPUBLISH) {
            return new GetMicroLessonIndexLoader(mContext, id, bundle);
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Destroyed first so the same id can be started again with a new request.
        getLoaderManager().destroyLoader(loader.getId());
        switch (loader.getId()) {
            case LoaderId.LOADER_MICROLESSONROOM_LIST:
                // Only the first list response hides the skeleton; later ones find the field null.
                if (mSkeletonScreen != null) {
                    SkeletonUtils.getInstance().hide(mSkeletonScreen);
                    mSkeletonScreen = null;
                }
                // A true from responseFilter means no usable data: page 1 empties the list and
                // shows the empty message, a later page steps mPage back, e.g. a rejected page 3
                // sets it to 2 so the next pull-up asks for page 3 again.
                if (responseFilter(data)) {
                    if (mPage == 1) {
                        datas.clear();
                        mAdapter.notifyDataListChanged();
                        showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_lesson_publishedlist));
                    } else {
                        mPage--;
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                    return;
                }
                // The anonymous subclass carries the type argument MicroLessonRoomListVo into the
                // parse.
                microLessonRoomListVo = new GsonUtil<MicroLessonRoomListVo>() {
                }.deal(data);
                setData();
                break;
            case LoaderId.LOADER_MICROLESSONDELETE:
                if (responseFilter(data)) {
                    return;
                }
                // delPos still holds the row chosen in the confirm dialog; event 90003 is sent
                // only after deletes, not after unpublishes.
                mAdapter.removeData(delPos);
                EventTools.sendEventMessage(90003);
                // Removing the last remaining row switches to the empty state.
                if (ListUtils.isEmpty(mAdapter.getList())) {
                    showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_publishedlist));
                }
                break;
            case LoaderId.LOADER_MICROLESSON_UNPUBLISH:
                if (responseFilter(data)) {
                    return;
                }
                mAdapter.removeData(delPos);
                if (ListUtils.isEmpty(mAdapter.getList())) {
                    showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_publishedlist));
                }
                break;
        }
    }

    /**
     * Page 1 replaces the list and ends the pull-down animation; later pages append and end the
     * pull-up animation.
     */
    private void setData() {
        if (microLessonRoomListVo != null && !ListUtils.isEmpty(microLessonRoomListVo.getList())) {
            if (mPage == 1) {
                datas.clear();
                datas.addAll(microLessonRoomListVo.getList());
                mAdapter.notifyDataListChanged();
                mRefreshRv.onPullDownRefreshComplete();
            } else {
                datas.addAll(microLessonRoomListVo.getList());
                mAdapter.notifyDataListChanged();
                mRefreshRv.onPullUpRefreshComplete();
            }
            // A full page keeps load-more on: 30 items leaves it enabled, 12 turns it off.
            mRefreshRv.setHasMoreData(ListUtils.isEmpty(microLessonRoomListVo.getList()) || microLessonRoomListVo.getList().size() < Integer.parseInt("30") ? false : true);
            showContent();
        } else {
            // A null result or empty list on page 1 shows the empty state; on a later page it only
            // ends loading, and mPage keeps the page just requested.
            if (mPage == 1) {
                datas.clear();
                mAdapter.notifyDataListChanged();
                showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_publishedlist));
                mRefreshRv.onPullDownRefreshComplete();
            } else {
                mRefreshRv.onPullUpRefreshComplete();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    @Override
    public void onItemClick(int position, int status, int recordStatus, ImageView coverIv) {
        // position indexes datas directly, so it must match the current list.
        final HybridRoomlistVo vo = datas.get(position);
        if (checkVideoStatus(vo, recordStatus)) {
            MicroLessonDetailActivity.start(getActivity(), new MicroLessonDetailConnVo(vo.getLessonId(), 0, vo.getUrl()), coverIv, -1);
        }
    }

    /**
     * Statuses 1 and 3, and statuses 4 and 10, each show their own toast and block opening; any
     * other value returns true. The status checked is the one passed in by the adapter, not read
     * from vo.
     */
    private boolean checkVideoStatus(HybridRoomlistVo vo, int recordStatus) {
        if (recordStatus == 3 || recordStatus == 1) {
            showYgToast("视频未生成，请稍后", false);
            return false;
        } else if (recordStatus == 10 || recordStatus == 4) {
            showYgToast("视频审核中，请稍后", false);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onItemCheckData(int pos) {
        HybridRoomlistVo vo = datas.get(pos);
        // Only status 8 shows the custom toast; other statuses do nothing here.
        if (vo.getRecordStatus() == 8) {
            showWornToast();
        }
    }

    private void showWornToast() {
        // setView runs first because it creates makeText on first use and installs this inflated
        // layout before show() is called.
        View jokeView = setView(R.layout.toast_worn_lesson);
        TextView tv_content = (TextView) jokeView.findViewById(R.id.tv_content);
        tv_content.setText(UIUtils.getString(R.string.worn_lesson));
        makeText.show();
    }

    public View setView(int layoutId) {
        if (makeText == null) {
            // Built on the application context and reused, so each call replaces the view of one
            // toast instead of making a new one.
            makeText = new Toast(EduSunApp.getInstance());
        }
        LayoutInflater inflate = (LayoutInflater) EduSunApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(layoutId, null);
        makeText.setView(view);
        makeText.setDuration(Toast.LENGTH_SHORT);
        makeText.setGravity(Gravity.CENTER, 0, 0);
        return view;
    }

    @Override
    public void onItemDel(int pos) {
        showDelDialog(pos);
    }

    /**
     * Row picked by the latest onItemMore; the cached dialog's listener reads it when an option is
     * clicked.
     */
    private int selectedPosition;

    @Override
    public void onItemMore(int pos) {
        selectedPosition = pos;
        getSelectDialog().show();
    }

    private BottomSelectMenuDialog mSelectDialog;

    private BottomSelectMenuDialog getSelectDialog() {
        // Created once and reused, which is why the listener reads selectedPosition instead of
        // capturing an index.
        if (mSelectDialog == null) {
            mSelectDialog = new BottomSelectMenuDialog(getActivity(), new String[]{
                    "编辑", "下架"}, "更多操作", "删除",
                    new BottomSelectMenuDialog.Listener() {
                        @Override
                        public void onItemClick(int position) {
                            // Menu index 0 opens the edit screen and 1 the unpublish confirmation;
                            // the dialog's cancel callback opens the delete confirmation.
                            switch (position) {
                                case 0:
                                    toMicroLessonPublish(datas.get(selectedPosition), datas.get(selectedPosition).getRecordStatus(), datas.get(selectedPosition).getRecordType());
                                    break;
                                case 1:
                                    showUnPublishDialog(datas.get(selectedPosition), selectedPosition);
                                    break;
                            }
                        }

                        @Override
                        public void onCancel() {
                            showDelDialog(selectedPosition);
                        }
                    }
            );
        }
        return mSelectDialog;
    }
    /**
     * 获取学豆余额
     */
    private void getLearnBean() {
        addToSubscriptionList(
                MienHelper.getLearnBean(new BaseHttpHelper.DataCallback<GetLearnBeanVo>() {
                    @Override
                    public void onSuccessMain(GetLearnBeanVo data) {
                        learnBeanVo = data;
                        // The balance string is converted with a default of 0 and stored on the
                        // shared user data, while learnBeanVo keeps it for the dialogs.
                        CurrUserData.getInstance().setLearnBeanOverage(ObjectUtils.convertToDouble(learnBeanVo.getLearnBeanNum(), 0));
                    }

                    // Failures are ignored, leaving learnBeanVo at its previous value.
                    @Override
                    public void onFail(YGException e) {
                    }
                }));
    }

    private void toMicroLessonPublish(HybridRoomlistVo microLessonRoomVo, int recordStatus, int recordType) {
        // The edit screen gets the row's status and type; lessonId is turned into a string by
        // concatenation.
        PushRecDataRequest mRequest = new PushRecDataRequest(2, recordStatus, recordType);
        mRequest.setDraftId(microLessonRoomVo.getDraftId());
        mRequest.setLessonId(microLessonRoomVo.getLessonId() + "");
        mRequest.setLength(microLessonRoomVo.getLength());
        MicroLessonPublishActivity.start(mContext, mRequest);
    }

    /**
     * 提示是否确定要下架微课
     */
    private void showUnPublishDialog(final HybridRoomlistVo vo, final int pos) {
        // No buyers gives the plain question; otherwise balance "50" against amount 30.0 gives the
        // refund message, and "20" gives the one asking to top up. Without a balance "0" is used,
        // so any amount above 0 with buyers takes the last message. The confirm button sends the
        // request in every case.
        learnBeanNum = learnBeanVo == null ? "0" : learnBeanVo.getLearnBeanNum();
        int buyNum = vo.getBuyNum();
        double amount = vo.getAmount();
        String str;

        if (buyNum <= 0) {
            str = "您确定要下架该微课?";
        } else if (ObjectUtils.convertToDouble(learnBeanNum, 0) >= amount) {
            str = "该微课已有" + buyNum + "人购买，共计" + amount + "学豆，下架需要退回学豆";
        } else {
            str = "该微课已有" + buyNum + "人购买，共计" + amount + "学豆，下架需要退回学豆。您账号学豆余额不住，请充值再操作";
        }
        getYGDialog().setConfirm(str, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request so onLoadFinished removes this row.
                delPos = pos;
                unPublish(pos);
            }
        }).show();
    }

    /**
     * 提示是否确定要删除微课
     */
    private void showDelDialog(final int position) {
        // Same message rules as showUnPublishDialog with the delete wording; the row's buyers and
        // amount come from datas at position.
        learnBeanNum = learnBeanVo == null ? "0" : learnBeanVo.getLearnBeanNum();
        int buyNum = datas.get(position).getBuyNum();
        double amount = datas.get(position).getAmount();
        String str;

        if (buyNum <= 0) {
            str = "您确定要删除该微课?";
        } else if (ObjectUtils.convertToDouble(learnBeanNum, 0) >= amount) {
            str = "该微课已有" + buyNum + "人购买，共计" + amount + "学豆，删除需要退回学豆。";
        } else {
            str = "该微课已有" + buyNum + "人购买，共计" + amount + "学豆，删除需要退回学豆。您账号学豆余额不住，请充值再操作";
        }
        getYGDialog().setConfirm(str, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delPos = position;
                        requestDel(delPos);
                    }
                }).show();
    }

    /**
     * 下架
     */
    private void unPublish(int pos) {
        // Only the lesson id is sent; the result is handled under LOADER_MICROLESSON_UNPUBLISH in
        // onLoadFinished.
        MicroLessonUnPublishRequest microLessonUnPublishRequest = new MicroLessonUnPublishRequest(datas.get(pos).getLessonId());
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", microLessonUnPublishRequest);
        getLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_UNPUBLISH, bundle, this);
    }

    /**
     * 删除
     */
    private void requestDel(int pos) {
        // Sends the lesson id with the row's record type and status, and request type 1; the
        // result is handled under LOADER_MICROLESSONDELETE.
        MicroLessonDynamicDelRequest microLessonDynamicDelRequest = new MicroLessonDynamicDelRequest(datas.get(pos).getLessonId());
        microLessonDynamicDelRequest.setRecordType(datas.get(pos).getRecordType());
        microLessonDynamicDelRequest.setRecordStatus(datas.get(pos).getRecordStatus());
        microLessonDynamicDelRequest.setRequest_type(1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", microLessonDynamicDelRequest);
        getLoaderManager().initLoader(LoaderId.LOADER_MICROLESSONDELETE, bundle, this);
    }

    /**
     * Delivered through the EventTools registration; only type 90002 triggers a page-1 reload, and
     * other types are ignored.
     */
    public void onEventMainThread(UnreadEvent unreadEvent) {
        if (unreadEvent.getType() == 90002) {
            toRefresh();
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }
}
