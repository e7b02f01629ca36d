/*
 * Shows the stored notifications of one module, whose int id arrives as an intent extra, in a
 * RecyclerView, and routes item taps to other screens. initUI reads the id, wires the list and
 * adapter, then loads rows from NotificationDao. An empty result shows the error layout, and its
 * retry click reloads. A non-empty load clears this module's unread count, stores the summed count
 * under key 90000 and posts an UnreadEvent.
 */
package com.bratanor.xst.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.AssessHomeActivity;
import com.bratanor.xst.activity.main.VideoAttendanceActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonDetailActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonHomeActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonResponseActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonRoomListTeacherActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonRoomListWatchAndPayActivity;
import com.bratanor.xst.activity.mien.MienHomeActivity;
import com.bratanor.xst.activity.parentmeeting.ParentMeetingActivity;
import com.bratanor.xst.activity.publics.ProgressWebViewActivity;
import com.bratanor.xst.adapter.MyNoticeListDetailAdapter;
import com.bratanor.xst.dao.NotificationDao;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.NotificationDBVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeListDetailActivity extends YGFrameBaseActivity implements
        MyNoticeListDetailAdapter.OnItemClickListener {
    /**
     * The same key is read back in initUI; a missing extra gives module id -1, which initData then
     * queries with.
     */
    private static final String EXTRA_MODULE_ID = "name_key";
    RecyclerView rv_list;
    /**
     * Replaced by each DAO query in initData; onItemClick indexes it by position, so it must match
     * the adapter's rows.
     */
    List<NotificationDBVo> datas;
    int moduleId;
    private MyNoticeListDetailAdapter mAdapter;


    /**
     * Pass isNewTask true when context is not an Activity, since Android needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
     */
    public static void start(Context context, int moduleId, boolean isNewTask) {
        Intent intent = new Intent(context, MyNoticeListDetailActivity.class);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Like start, but the caller's onActivityResult receives code when this screen finishes.
     */
    public static void startForResult(Activity act, int moduleId, boolean isNewTask, int code) {
        Intent intent = new Intent(act, MyNoticeListDetailActivity.class);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivityForResult(intent, code);
    }

    @Override
    public void initViews() {
        // Created before initUI so the adapter built in initListView gets a non-null list before
        // the first query.
        datas = new ArrayList<NotificationDBVo>();
        initUI();
    }

    private void initUI() {
        showLoading();
        mToolbar.removeRightBtn();
        mToolbar.setTitle("通知详情");
        moduleId = getIntent().getIntExtra(EXTRA_MODULE_ID, -1);
        //设置recycleView 布局显示方式
        initListView();

        // Must run after initListView, because it calls mAdapter.setList.
        initData();
    }

    @Override
    public void initEvent() {
        //ErrorLayout错误状态重连点击事件
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }


    private void initListView() {
        rv_list.setLayoutManager(new LinearLayoutManager(UIUtils.getContext()));
        // Every item gets a 10dp bottom offset with decoration colour 0, whatever its position.
        rv_list.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.bottom = UIUtils.dp2px(10);
                decoration.decorationColor = 0;
                return decoration;
            }
        });
        mAdapter = new MyNoticeListDetailAdapter(this, datas, this);
        rv_list.setAdapter(mAdapter);

    }


    private void initData() {
        // Swaps in a new list reference rather than filling the old one, so the adapter needs the
        // setList call that follows.
        datas = NotificationDao.getInstance().getAllSelectModuleNotification(moduleId);
        mAdapter.setList(datas);
        // Unread counts are only cleared when the module has rows; an empty result just shows the
        // no-data error.
        if (ListUtils.isEmpty(datas)) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_error_data));
        } else {
            //添加已读消息
            upReadData();
            showContent();
        }
    }

    /**
     * Example: if R.array.module_id holds three ids with unread counts 2, 0 and 3, and this module
     * is the one with 2, it is zeroed first, so 3 is written under key 90000.
     */
    private void upReadData() {
        if (UnreadHelper.getUnreadNum(moduleId) > 0) {
            //清除module 未读消息
            UnreadHelper.updateUnread(moduleId, 0);
        }
        int[] result = getResources().getIntArray(R.array.module_id);
        int allModuleNum = 0;
        // Only positive counts are summed; the write and the event happen on the last iteration,
        // so an empty id array writes and posts nothing.
        for (int i = 0; i < result.length; i++) {
            if (UnreadHelper.getUnreadNum(result[i]) > 0) {
                allModuleNum += UnreadHelper.getUnreadNum(result[i]);
            }
            if (i == result.length - 1) {
                UnreadHelper.updateUnread(90000, allModuleNum);
                EventBus.getDefault().post(new UnreadEvent(90000));
            }
        }


    }


    @Override
    public void onItemClick(final int position, int id, String moduleId) {
        switch (moduleId) {

            case "1001"://老师评测
                AssessHomeActivity.start(this);
                break;
            case "1002"://家长留言
            case "10021"://家长留言-反馈
            case "10022"://家长留言-私聊

                ParentMeetingActivity.start(this);
                break;
            case "1003"://微课-直播
                MicroLessonRoomListTeacherActivity.start(this, false);

                break;
            case "1004"://微课-视频
                MicroLessonRoomListWatchAndPayActivity.start(this, true, false, 1);
                break;
            case "1005": //微课预约
                MicroLessonRoomListWatchAndPayActivity.start(this, true, false, 0);
                break;
            case "1006"://微课留言
                MicroLessonResponseActivity.start(this, false);

                break;
            case "1007"://微课反馈
                MicroLessonRoomListTeacherActivity.start(this, false);
                break;
            case "1008": //充值
                MyWalletActivity.start(this, false, -1);
                break;
            case "10010":
                MienHomeActivity.start(this, -1);
                break;
            case "10012":

                MyWalletActivity.start(this, false, -1);
                break;
            case "1009": //打卡

                VideoAttendanceActivity.start(this, -1);
                break;
            case "10015":
                // Only this code reads the row, so position must index datas as loaded by the last
                // initData.
                toItemDetail(this, datas.get(position).getContentType(), datas.get(position).getContentId(), datas.get(position).getContentUrl());
                break;
            case "10026":
                MienHomeActivity.start(this, -1);
                break;


        }
    }

    /**
     * Type 2 opens urlContent in a web view; types 3 and 4 open a home screen when contentId is
     * empty, otherwise a specific item; other types do nothing.
     */
    private void toItemDetail(Activity context, int contentType, String contentId, String urlContent) {
        switch (contentType) {
            case 2://打开链接
                ProgressWebViewActivity.start(context, null, urlContent);
                break;
            case 3:
                //跳转小课堂
                if (TextUtils.isEmpty(contentId)) {
                    MicroLessonHomeActivity.start(context, -1);
                } else {
                    // contentId goes through ObjectUtils.convertToInt with 0 as the fallback
                    // argument; the other connection fields are 0 and null.
                    MicroLessonDetailActivity.start(context, new MicroLessonDetailConnVo(ObjectUtils.convertToInt(contentId, 0), 0, null), null, -1);
                }
                break;
            case 4:
                //跳转到创意街首页(4)
                if (TextUtils.isEmpty(contentId)) {
                    MienHomeActivity.start(context, -1);
                } else {
                    // Passes this activity's dialog and subscription list with contentId; the
                    // other arguments are fixed values.
                    MienHelper.checkStatus(contentId, -1, -1, null, 0L, null, getYGDialog(), getSubscriptionList(), context);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_my_notice_list_detail;
    }
}
