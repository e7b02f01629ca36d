/*
 * Shows a teacher's micro-lesson room: four statistics in a header grid, then a list of drafts
 * followed by published lessons. Each resume starts the room loader. onLoadFinished parses the
 * result into microLessonRoomVo, refreshes the grid and flattens both lists into datas, which
 * backs the RecyclerView. The more-menu, unpublish and delete flows share the position field,
 * which is set in onItemMore and read when their loaders finish, so that item can be removed and
 * the list rebuilt. Upload events delivered through EventTools trigger a reload.
 */
package com.bratanor.xst.activity.microlesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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

import com.bamboy.bamboyblur.util.UtilBitmap;
import com.bamboy.bamboyblur.util.UtilBlurBitmap;
import com.bratanor.util.EventTools;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.RecyclerViewUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.MeasureGridView;
import com.bratanor.widget.MicroLessonRoomHeadView;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.widget.dialog.BottomSelectMenuDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.classreplay.ClsReplayActivity;
import com.bratanor.xst.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.bratanor.xst.adapter.MicroLessonListRoomMenuAdapter;
import com.bratanor.xst.adapter.MicroLessonRoomListTeacherAdapter;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.MicroLessonManufactureDialog;
import com.bratanor.xst.eventbus.UploadProgressEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.loader.GetMicroLessonIndexLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.DraftOrPublishData;
import com.bratanor.xst.model.GetLearnBeanVo;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.MicroLessonListRoomMenu;
import com.bratanor.xst.model.MicroLessonRoomVo;
import com.bratanor.xst.model.request.MicroLessonDynamicDelRequest;
import com.bratanor.xst.model.request.MicroLessonUnPublishRequest;
import com.bratanor.xst.model.request.PushRecDataRequest;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;

/**
 * Receives its own clicks, item callbacks from the list adapter, and String results from loaders
 * keyed by LoaderId.
 */
public class MicroLessonRoomListTeacherActivity extends YGFrameBaseActivity implements View.OnClickListener, MicroLessonRoomListTeacherAdapter.OnRecyclerViewItemClickListener, LoaderManager.LoaderCallbacks<String> {
    /**
     * Set by the view injector, which also routes ivAdd clicks to onClick; its reset nulls these
     * three.
     */
    ImageView ivAdd;
    ImageView iv_bg;
    RecyclerView rvDataList;
    String[] mDescs;
    MicroLessonRoomListTeacherAdapter mAdapter;
    MicroLessonManufactureDialog mDialog;
    private MicroLessonRoomHeadView mHeadView;
    private MeasureGridView gvData;
    MicroLessonListRoomMenuAdapter mMenuAdapter;
    /**
     * Rebuilt from the latest statistics on every initMenuData call.
     */
    private ArrayList<MicroLessonListRoomMenu> menus = new ArrayList<MicroLessonListRoomMenu>();
    /**
     * The same list object is cleared and refilled on each rebuild and is passed to the adapter,
     * so indexes into it match adapter item positions.
     */
    private ArrayList<DraftOrPublishData> datas = new ArrayList<DraftOrPublishData>();
    private MicroLessonRoomVo microLessonRoomVo;
    /**
     * 草稿箱
     */
    private final int TYPE_DRAFTBOX = 0;
    /**
     * 已发布
     */
    private final int TYPE_PUBLISHED = 1;
    /**
     * Copied from each successful room response; income starts at "0" so the grid has a value
     * before or without one.
     */
    private int watchNum;
    private int questionNum;
    private int buyNum;
    private String income = "0";
    BottomSelectMenuDialog mSelectDialog;
    /**
     * Index into datas of the item whose more button was tapped last; read later by dialog
     * callbacks and by onLoadFinished.
     */
    int position;
    String learnBeanNum;
    GetLearnBeanVo learnBeanVo;
    /**
     * -1 means no item; the upload handler touches datas only when this differs from -1.
     */
    int UploadTtid = -1;
    //截屏图片
    private Bitmap decorView;
    Toast makeText;


    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, hence the
     * newTask switch.
     */
    public static void start(Context context, boolean newTask) {
        Intent intent = new Intent(context, MicroLessonRoomListTeacherActivity.class);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        initTitle();
        initHeadView();
        // The loading state lasts until initMenuData calls showContent.
        showLoading();
        // Paired with the unregister in onDestroy so upload events stop after the screen is gone.
        EventTools.register(this);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error view's retry button runs the same room load as onResume.
                getMySpaceByTeacherData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made on the publish, edit or draft screens this
        // one opens.
        getMySpaceByTeacherData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventTools.unregister(this);
    }


    private void getMySpaceByTeacherData() {
        Bundle bundle = new Bundle();
        // Delete and unpublish pass their request object under this same key; the room load passes
        // null.
        bundle.putParcelable("name_key", null);
        // initLoader reuses a loader that already has this id. onLoadFinished destroys each
        // loader, so a later call starts a fresh fetch.
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MYSPACEBYTEACHER, bundle, this);
    }

    //学豆
    private void getLearnBean() {
        // The subscription is registered with the base activity. On success the balance is stored
        // as a double, with 0 if it cannot be parsed. On failure learnBeanVo keeps its old value,
        // and the dialogs treat null as a balance of "0".
        addToSubscriptionList(MienHelper.getLearnBean(new BaseHttpHelper.DataCallback<GetLearnBeanVo>() {
            @Override
            public void onSuccessMain(GetLearnBeanVo s) {
                learnBeanVo = s;
                CurrUserData.getInstance().setLearnBeanOverage(ObjectUtils.convertToDouble(learnBeanVo.getLearnBeanNum(), 0));
            }

            @Override
            public void onFail(YGException qe) {
            }
        }));
    }

    private void initHeadView() {
        mHeadView = new MicroLessonRoomHeadView(this);
        // The header is built in code and later attached to the list in initListData; its five
        // text entries send clicks to this activity's onClick.
        gvData = (MeasureGridView) mHeadView.find(R.id.gv_data);
        mHeadView.find(R.id.tv_draftbox).setOnClickListener(this);
        mHeadView.find(R.id.tv_published).setOnClickListener(this);
        mHeadView.find(R.id.tv_quest).setOnClickListener(this);
        mHeadView.find(R.id.tv_see).setOnClickListener(this);
        mHeadView.find(R.id.tv_pay).setOnClickListener(this);
    }

    private void initMenuData() {
        // Called on both success and failure of the room load, so the loading or error view is
        // always replaced.
        showContent();
        menus.clear();
        mDescs = getResources().getStringArray(R.array.microlessonroom_data_desc);

        // Indexes 0 to 3 map to watch count, question count, buy count and income; any further
        // entry in the array adds null.
        for (int i = 0; i < mDescs.length; i++) {

            MicroLessonListRoomMenu menu = null;
            switch (i) {
                case 0:
                    menu = new MicroLessonListRoomMenu(watchNum + "", mDescs[i]);
                    break;
                case 1:
                    menu = new MicroLessonListRoomMenu(questionNum + "", mDescs[i]);
                    break;
                case 2:
                    menu = new MicroLessonListRoomMenu(buyNum + "", mDescs[i]);
                    break;
                case 3:
                    menu = new MicroLessonListRoomMenu(income, mDescs[i]);
                    break;
            }
            menus.add(menu);
        }
        // A new adapter is built on every call rather than updating the old one.
        mMenuAdapter = new MicroLessonListRoomMenuAdapter(this, menus);
        gvData.setAdapter(mMenuAdapter);
    }

    //设置数据
    private void initListData() {
        // Layout: each draft (the first flagged top) or one draft placeholder, then each published
        // lesson (the first flagged top) or one publish placeholder. Example: 2 drafts and no
        // published lessons give [draft(top), draft, publish-null(top)].
        datas.clear();
        if (microLessonRoomVo != null && !ListUtils.isEmpty(microLessonRoomVo.getDraftList())) {
            for (int i = 0; i < microLessonRoomVo.getDraftList().size(); i++) {
                DraftOrPublishData draftboxData = new DraftOrPublishData();
                if (i == 0) {
                    draftboxData.setTop(true);
                }
                draftboxData.setDataType(DraftOrPublishData.isDraft);
                draftboxData.setDraftList(microLessonRoomVo.getDraftList().get(i));
                datas.add(draftboxData);
            }
        } else {
            DraftOrPublishData draftboxData = new DraftOrPublishData();
            draftboxData.setDataType(DraftOrPublishData.isDraftbox_Null);
            draftboxData.setTop(true);
            datas.add(draftboxData);
        }
        //设置已发布数据到listdata里
        if (microLessonRoomVo != null && !ListUtils.isEmpty(microLessonRoomVo.getPublishList())) {
            for (int j = 0; j < microLessonRoomVo.getPublishList().size(); j++) {
                DraftOrPublishData draftboxData = new DraftOrPublishData();
                if (j == 0) {
                    draftboxData.setTop(true);
                }
                draftboxData.setDataType(DraftOrPublishData.isPublish);
                draftboxData.setPublishList(microLessonRoomVo.getPublishList().get(j));
                datas.add(draftboxData);
            }
        } else {
            DraftOrPublishData draftboxData = new DraftOrPublishData();
            draftboxData.setDataType(DraftOrPublishData.isPublish_Null);
            draftboxData.setTop(true);
            datas.add(draftboxData);
        }
        // Setup runs only on the first call, so the decoration and header are added once; later
        // calls just hand the refilled list to the adapter.
        if (mAdapter == null) {
            rvDataList.setLayoutManager(new LinearLayoutManager(this));
            rvDataList.addItemDecoration(new UniversalItemDecoration() {

                @Override
                public Decoration getItemOffsets(int position) {
                    ColorDecoration decoration = new ColorDecoration();
                    // The item at position 1 gets no top gap; every other item gets a 1dp line in
                    // the common line color.
                    decoration.top = position == 1 ? 0 : UIUtils.dp2px(1);
                    decoration.decorationColor = UIUtils.getColor(R.color.line_common_color);
                    return decoration;
                }
            });
            mAdapter = new MicroLessonRoomListTeacherAdapter(this, datas, this);
            HeaderAndFooterRecyclerViewAdapter mHeaderAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
            rvDataList.setAdapter(mHeaderAdapter);
            RecyclerViewUtils.setHeaderView(rvDataList, mHeadView);
        } else {
            mAdapter.setList(datas);
        }

    }

    @Override
    public void onItemClick(int position, int itemType, ImageView ivCoverImage) {
        // position comes from the adapter and indexes datas directly.
        DraftOrPublishData data = datas.get(position);
        // itemType 1 is a published lesson: its detail opens with lessonId and cover URL, and the
        // tapped cover image is passed along. itemType 0 is a draft and opens the publish page.
        if (itemType == 1) {//点击进入微课详情
            MicroLessonDetailActivity.start(this, new MicroLessonDetailConnVo(data.getPublishList().getLessonId(), 0, data.getPublishList().getCoverUrl()), ivCoverImage, -1);
        } else if (itemType == 0) {//跳到发布页面
            toMicroLessonPublish(data.getDraftList(), data.getDraftList().getRecordStatus(), data.getDraftList().getRecordType());
        }
    }

    @Override
    public void onItemCheckData(int itemType, int position) {
        DraftOrPublishData data = datas.get(position);
        if (itemType == 1) {
            // Status 8 on a published lesson shows a warning toast.
            if (data.getPublishList().getRecordStatus() == 8) {
                showWornToast(UIUtils.getString(R.string.worn_lesson));
            }
        } else {
            //直播微课审核判断
            if (ObjectUtils.convertToInt(data.getDraftList().getBacId(), 0) != 1 && data.getDraftList().getRecordType() == 2) {
                if (ObjectUtils.convertToInt(data.getDraftList().getBacId(), 0) == 2)
                    showWornToast(UIUtils.getString(R.string.worn_lesson_notpass));
            }
            //剪切判断
            if (data.getDraftList().getRecordStatus() == 7 || data.getDraftList().getRecordStatus() == 11) {
                showWornToast(UIUtils.getString(R.string.worn_lesson_notpass));
            }
        }
    }


    /**
     * Reuses one Toast object and swaps in a freshly inflated layout before each show.
     */
    private void showWornToast(String s) {
        //设置个Toast自定义
        View mView = setView(R.layout.toast_worn_lesson);
        TextView tv_content = (TextView) mView.findViewById(R.id.tv_content);
        tv_content.setText(s);
        makeText.show();
    }

    /**
     * Creates the Toast lazily with the application context, then sets view, short duration and
     * center gravity on every call.
     */
    public View setView(int layoutId) {
        if (makeText == null) {
            makeText = new Toast(EduSunApp.getInstance());
        }
        LayoutInflater inflater = (LayoutInflater) EduSunApp.getInstance().getSystemService(LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(layoutId, null);
        makeText.setView(mView);
        makeText.setDuration(Toast.LENGTH_SHORT);
        makeText.setGravity(Gravity.CENTER, 0, 0);
        return mView;
    }

    /**
     * The upload type is the only event handled. If UploadTtid is set, that draft is shown as
     * status 2 with progress 0 before the full reload.
     */
    public void onEventMainThread(UploadProgressEvent event) {
        switch (event.getType()) {
            case TYPE_PUSH_MICROLESSON_DRAFTBOX_DATA_LIST://推送成功，刷新数据
                if (UploadTtid != -1) {
                    datas.get(UploadTtid).getDraftList().setRecordStatus(2);
                    datas.get(UploadTtid).getDraftList().setProgress(0);
                    mAdapter.setList(datas);
                }
                getMySpaceByTeacherData();
                break;
        }
    }

    @Override
    public void seeAllDraftbox() {
        MicroLessonDraftBoxListActivity.start(MicroLessonRoomListTeacherActivity.this);
    }

    @Override
    public void seeAllPublished() {
        MicroLessonPublishedListActivity.start(this);
    }

    @Override
    public void onItemMore(int position2) {
        // Stored for the select dialog, whose callbacks read it when an entry is tapped.
        position = position2;
        getSelectDialog(). show();
    }

    /**
     * Built once and cached. The listener reads the position field at click time, so it always
     * acts on the item from the latest onItemMore. Index 0 edits and index 1 unpublishes. The
     * fourth constructor argument labels the button whose onCancel callback here asks for
     * deletion.
     */
    private BottomSelectMenuDialog getSelectDialog() {
        if (mSelectDialog == null)
            mSelectDialog = new BottomSelectMenuDialog(this, new String[]{"\u7f16\u8f91", "\u4e0b\u67b6"}, "\u66f4\u591a\u64cd\u4f5c", "\u5220\u9664", new BottomSelectMenuDialog.Listener() {
                @Override
                public void onItemClick(int index) {
                    switch (index) {
                        case 0:
                            goChangeMicroLessonPublish(datas.get(position).getPublishList(), datas.get(position).getPublishList().getRecordStatus(), datas.get(position).getPublishList().getRecordType());
                            break;
                        case 1:
                            showUnPublishDialog(datas.get(position).getPublishList());
                            break;
                    }
                }

                @Override
                public void onCancel() {
                    showDelDialog(position);
                }
            });
        return mSelectDialog;
    }

    //编辑微课
    private void goChangeMicroLessonPublish(MicroLessonRoomVo.PublishListBean publishListBean, int recordStatus, int recordType) {
        // The first argument is 2 on this edit path; the published lesson's tId is used as its
        // draft id.
        PushRecDataRequest pushRecDataRequest = new PushRecDataRequest(2, recordStatus, recordType);
        pushRecDataRequest.setDraftId(publishListBean.gettId() + "");
        pushRecDataRequest.setLessonId(publishListBean.getLessonId() + "");
        pushRecDataRequest.setLength(publishListBean.getLength());

        MicroLessonPublishActivity.start(MicroLessonRoomListTeacherActivity.this, pushRecDataRequest);
    }

    private void toMicroLessonPublish(MicroLessonRoomVo.DraftListBean draftListBean, int recordStatus, int recordType) {
        // The first argument is 1 on this draft path; draft, lesson, class and review fields are
        // copied so the publish page can continue the draft.
        PushRecDataRequest pushRecDataRequest = new PushRecDataRequest(1, recordType, recordStatus);
        pushRecDataRequest.setDraftId(draftListBean.getDraftId() + "");
        pushRecDataRequest.setLessonId(draftListBean.getLessonId() + "");
        pushRecDataRequest.setLength(draftListBean.getLength());
        pushRecDataRequest.setBacId(draftListBean.getBacId());
        pushRecDataRequest.setBacStatus(draftListBean.getBacStatus());
        pushRecDataRequest.setClsId(draftListBean.getClsId() + "");
        pushRecDataRequest.setClsRecId(draftListBean.getClsRecId());


        MicroLessonPublishActivity.start(MicroLessonRoomListTeacherActivity.this, pushRecDataRequest);

    }

    /**
     * 获取学豆缓存，弹出下架框
     */
    private void showUnPublishDialog(MicroLessonRoomVo.PublishListBean publishListBean) {

        // Three messages: no buyers, balance at least the total price, or balance too low.
        // Example: buyNum 3, buyPrice 30, balance "20" gives the third message; without a loaded
        // balance the balance counts as 0.
        learnBeanNum = learnBeanVo == null ? "0" : learnBeanVo.getLearnBeanNum();
        int buyNum = publishListBean.getBuyNum();
        double buyPrice = publishListBean.getBuyPrice();

        String s = buyNum <= 0 ? "\u60a8\u786e\u5b9a\u8981\u4e0b\u67b6\u8be5\u5fae\u8bfe?" :
                ObjectUtils.convertToDouble(learnBeanNum, 0) >= buyPrice ? "\u8be5\u5fae\u8bfe\u5df2\u6709" + buyNum + "\u4eba\u8d2d\u4e70\uff0c\u5171\u8ba1" + buyPrice + "\u5b66\u8c46\uff0c\u4e0b\u67b6\u9700\u8981\u9000\u56de\u5b66\u8c46"
                        :
                        "\u8be5\u5fae\u8bfe\u5df2\u6709" + buyNum + "\u4eba\u8d2d\u4e70\uff0c\u5171\u8ba1" + buyPrice + "\u5b66\u8c46\uff0c\u4e0b\u67b6\u9700\u8981\u9000\u56de\u5b66\u8c46\u3002\u60a8\u8d26\u53f7\u5b66\u8c46\u4f59\u989d\u4e0d\u4f4f\uff0c\u8bf7\u5145\u503c\u518d\u64cd\u4f5c";
        getYGDialog().setConfirm(s, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调下架接口
                unPublish(position);
            }
        }).show();

    }

    private void unPublish(int position) {
        // The request carries only the lesson id; the Bundle hands it to the loader under
        // "name_key".
        MicroLessonUnPublishRequest microLessonUnPublishRequest = new MicroLessonUnPublishRequest(datas.get(position).getPublishList().getLessonId());
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", microLessonUnPublishRequest);
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSON_UNPUBLISH, bundle, this);
    }

    private void showDelDialog(final int position) {
        // Same three-way message rule as showUnPublishDialog, with the delete wording.
        learnBeanNum = learnBeanVo == null ? "0" : learnBeanVo.getLearnBeanNum();
        int buyNum = datas.get(position).getPublishList().getBuyNum();
        double buyPrice = datas.get(position).getPublishList().getBuyPrice();

        String s = buyNum <= 0 ? "\u60a8\u786e\u5b9a\u8981\u5220\u9664\u8be5\u5fae\u8bfe?" :
                ObjectUtils.convertToDouble(learnBeanNum, 0) >= buyPrice ? "\u8be5\u5fae\u8bfe\u5df2\u6709" + buyNum + "\u4eba\u8d2d\u4e70\uff0c\u5171\u8ba1" + buyPrice + "\u5b66\u8c46\uff0c\u5220\u9664\u9700\u8981\u9000\u56de\u5b66\u8c46\u3002"
                        :
                        "\u8be5\u5fae\u8bfe\u5df2\u6709" + buyNum + "\u4eba\u8d2d\u4e70\uff0c\u5171\u8ba1" + buyPrice + "\u5b66\u8c46\uff0c\u5220\u9664\u9700\u8981\u9000\u56de\u5b66\u8c46\u3002\u60a8\u8d26\u53f7\u5b66\u8c46\u4f59\u989d\u4e0d\u4f4f\uff0c\u8bf7\u5145\u503c\u518d\u64cd\u4f5c";
        getYGDialog().setConfirm(s, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调删除接口
                requestDel(position);
            }
        }).show();
    }

    private void requestDel(int position) {
        MicroLessonDynamicDelRequest microLessonDelRequest = new MicroLessonDynamicDelRequest(datas.get(position).getPublishList().getLessonId());
        microLessonDelRequest.setRecordType(datas.get(position).getPublishList().getRecordType());
        microLessonDelRequest.setRecordStatus(datas.get(position).getPublishList().getRecordStatus());
        // The request also carries the record type and status read from the same item.
        microLessonDelRequest.setRequest_type(1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", microLessonDelRequest);
        getSupportLoaderManager().initLoader(LoaderId.LOADER_MICROLESSONDELETE, bundle, this);
    }

    //已发布数据在列表中的下标，草稿为空时列表前有一个占位项
    private int publishIndex(int position) {
        // Converts a datas index to a publish-list index by subtracting the draft rows, or the
        // single placeholder when there are no drafts. Example: 3 drafts and position 5 give 2; no
        // drafts and position 1 give 0. microLessonRoomVo must be non-null.
        return position - (ListUtils.isEmpty(microLessonRoomVo.getDraftList()) ? 1 : microLessonRoomVo.getDraftList().size());
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // The three ids share one loader class, told apart by id and args; any other id returns
        // null.
        switch (id) {
            case LoaderId.LOADER_MICROLESSONDELETE:
                return new GetMicroLessonIndexLoader(this, id, args);
            case LoaderId.LOADER_MICROLESSON_UNPUBLISH:
                return new GetMicroLessonIndexLoader(this, id, args);
            case LoaderId.LOADER_MYSPACEBYTEACHER: {//全部获取
                return new GetMicroLessonIndexLoader(this, id, args);
            }
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Destroying the loader on delivery makes the next initLoader with this id fetch again
        // instead of returning this result.
        getSupportLoaderManager().destroyLoader(loader.getId());
        switch (loader.getId()) {
            case LoaderId.LOADER_MICROLESSONDELETE:
                // A true result means the response was handled as a failure, and the list stays
                // unchanged.
                if (responseFilter(data))
                    return;
                // Removes the item locally instead of reloading, then rebuilds datas so its
                // indexes shift to match.
                microLessonRoomVo.getPublishList().remove(publishIndex(position));
                initListData();
                break;
            case LoaderId.LOADER_MICROLESSON_UNPUBLISH:
                if (responseFilter(data))
                    return;
                microLessonRoomVo.getPublishList().remove(publishIndex(position));
                initListData();
                break;
            case LoaderId.LOADER_MYSPACEBYTEACHER:
                // The balance is refreshed on every room load, before the result is checked.
                getLearnBean();
                if (responseFilter(data)) {
                    // On failure the grid and list are rebuilt from the previous values, or
                    // placeholders if none were loaded.
                    initMenuData();
                    initListData();
                    return;
                }
                // The anonymous subclass records MicroLessonRoomVo as its superclass type
                // argument, which reflection can read at runtime.
                microLessonRoomVo = new GsonUtil<MicroLessonRoomVo>() {
                }.deal(data);
                watchNum = microLessonRoomVo.getWatchNum();
                questionNum = microLessonRoomVo.getQuestionNum();
                buyNum = microLessonRoomVo.getBuyNum();
                income = microLessonRoomVo.getIncome();
                initMenuData();
                initListData();
                break;


        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

    private void initTitle() {
        mToolbar.setTitle(UIUtils.getString(R.string.microlessonspacetitle_other));
        // -1 is passed as the icon argument; the button's clicks reach onClick as tvToolBarRight.
        mToolbar.setRightBtn(-1, "\u5fae\u8bfe\u6392\u540d", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                showCuttingMicroLessonDialog().show();
                break;
            case R.id.tvToolBarRight:
                startActivity(new Intent(this, MicroLessonRankingActivity.class));
                break;
            case R.id.tv_draftbox:
                MicroLessonDraftBoxListActivity.start(MicroLessonRoomListTeacherActivity.this);
                break;
            case R.id.tv_published:
                MicroLessonPublishedListActivity.start(MicroLessonRoomListTeacherActivity.this);
                break;
            case R.id.tv_quest:
                MicroLessonResponseActivity.start(MicroLessonRoomListTeacherActivity.this, false);
                break;
            case R.id.tv_see:
                // Both statistic entries open the same screen; the last argument is 0 from the
                // watch entry and 1 from the pay entry.
                MicroLessonRoomListWatchAndPayActivity.start(MicroLessonRoomListTeacherActivity.this, false, 0);
                break;
            case R.id.tv_pay:
                MicroLessonRoomListWatchAndPayActivity.start(MicroLessonRoomListTeacherActivity.this, false, 1);
                break;
            default:
                break;
        }
    }

    private MicroLessonManufactureDialog showCuttingMicroLessonDialog() {
        // The add button is hidden before the screenshot, so it is absent from the blurred
        // background. The screenshot is retaken on each open even though the dialog is built once.
        ivAdd.setVisibility(View.GONE);
        decorView = UIUtils.getDecorView(this);
        if (mDialog == null) {
            mDialog = new MicroLessonManufactureDialog(this).setCallback(new MicroLessonManufactureDialog.Callback() {
                @Override
                public void phoneRecord() {
                    PermissionUtils.getInstance().checkRECPermission(MicroLessonRoomListTeacherActivity.this, new PermissionUtils.ReadPermissionListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            // After permission is granted, phone recording opens and this screen
                            // finishes.
                            MicroLessonPhoneRecActivity.start(MicroLessonRoomListTeacherActivity.this);
                            finish();
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                        }
                    });
                }

                @Override
                public void onDismiss() {
                    // Dismissing the dialog reverses the open step, with 100 ms fades on both
                    // views.
                    UIUtils.goneFade(iv_bg, 100);
                    UIUtils.visibleFade(ivAdd, 100);
                }

                @Override
                public void NVRRecord() {
                    MicroLessonRECActivity.start(MicroLessonRoomListTeacherActivity.this);
                }

                @Override
                public void NVRCutting() {
                    startActivity(new Intent(MicroLessonRoomListTeacherActivity.this, ClsReplayActivity.class));
                }
            });
        }
        displayerBlurryBg(decorView, iv_bg);

        return mDialog;
    }

    public void displayerBlurryBg(Bitmap decorView, ImageView iv_bg) {
        // With no screenshot, iv_bg stays hidden and the dialog opens without a blurred
        // background.
        if (decorView == null)
            return;
        UIUtils.visibleFade(this.iv_bg, 100);
        //覆盖颜色
        Bitmap coverColor = UtilBitmap.coverColor(getApplicationContext(), decorView, Color.parseColor("#7fffffff"));
        //显示模糊背景
        iv_bg.setBackground(new BitmapDrawable(UIUtils.getContext().getResources(), UtilBlurBitmap.blurBitmap(UIUtils.getContext(), coverColor, 10)));
        iv_bg.destroyDrawingCache();
    }

    @Override
    protected int tellMeLayout() {
        // This layout must contain the three ids the view injector requires.
        return R.layout.activity_teacher_microlessonroomlist;
    }
}
