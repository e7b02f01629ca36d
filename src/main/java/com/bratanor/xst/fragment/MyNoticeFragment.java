package com.bratanor.xst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratanor.util.EventTools;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.ContactsActivity;
import com.bratanor.xst.activity.my.MyNoticeListDetailActivity;
import com.bratanor.xst.adapter.MyNoticeAdapter;
import com.bratanor.xst.dao.NotificationDao;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.NotificationDBVo;
import com.bratanor.xst.model.NotificationListVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeFragment extends YGFrameBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

  ListView mListView;
  TextView mEmptyView;

  private List<NotificationListVo> mDataList;
  private MyNoticeAdapter mAdapter;
  boolean isNull = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventTools.register(this);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    EventTools.unregister(this);
    super.onDestroy();
  }

  @Override
  protected int tellMeLayout() {
    return R.layout.fragment_mynotice;
  }

  public static MyNoticeFragment newInstance() {
    return new MyNoticeFragment();
  }

  @Override
  public boolean isShowToolBar() {
    return false;
  }

  @Override
  public void initViews() {
    mDataList = new ArrayList<NotificationListVo>();
    showContent();
    initListView();
    getNotificationData();
  }

  @Override
  public void initEvent() {

  }

  private void initListView() {
    mListView.setOnItemClickListener(this);
    mListView.setOnItemLongClickListener(this);
    mListView.setEmptyView(mEmptyView);
    mAdapter = new MyNoticeAdapter(getActivity(), mDataList);
    mListView.setAdapter(mAdapter);
  }

  private void getNotificationData() {
    showContent();
    int[] module_ids = getResources().getIntArray(R.array.module_id);
    mDataList.clear();
    isNull = true;
    for (int i = 0; i < module_ids.length; i++) {
      //根据模块ID拿到消息记录
      processMessage(module_ids[i]);
      if (i == module_ids.length - 1) {
        mAdapter.addAllData(mDataList);
        if (isNull) {
          cleanData();
        }
      }
    }
  }

  /**
   * 清除未读消息为0
   */
  private void cleanData() {
    int[] module_ids = getResources().getIntArray(R.array.module_id);
    for (int i = 0; i < module_ids.length; i++) {
      //把未读消息清0
      UnreadHelper.updateUnread(module_ids[i], 0);
    }
    UnreadHelper.updateUnread(90000, 0);
  }

  public void processMessage(int moduleId) {
    NotificationListVo vo = new NotificationListVo(moduleId);
    NotificationDBVo data = NotificationDao.getInstance().getSelectModuleNotification(
            moduleId);
    if (data == null) {
      return;
    }
    String title = "";
    int resId = 0;
    int pushUnReadNum = 0;//该模块下的未读消息数

    //消息模块ID
    switch (moduleId) {
      case 1001:
        resId = R.drawable.lesson;
        pushUnReadNum = UnreadHelper.getUnreadNum(1001);
        title = "听课评课";
        break;
      case 1002:
        resId = R.drawable.par;
        pushUnReadNum = UnreadHelper.getUnreadNum(1002);
        title = "家长会";
        break;
      case 1003:
        resId = R.drawable.video;
        pushUnReadNum = UnreadHelper.getUnreadNum(1003);
        title = "微课";
        break;
      case 10010:
        resId = R.drawable.activity;
        pushUnReadNum = UnreadHelper.getUnreadNum(10010);
        title = "风采";
        break;
      case 10011:
        resId = R.drawable.warn;
        pushUnReadNum = UnreadHelper.getUnreadNum(10011);
        title = "预约提醒";
        break;
      case 10012:
        resId = R.drawable.withdraw;
        pushUnReadNum = UnreadHelper.getUnreadNum(10012);
        title = "提现通知";
        break;
      case 1009:
        resId = R.drawable.check;
        pushUnReadNum = UnreadHelper.getUnreadNum(1009);
        title = "视频考勤";
        break;
      case 10015:
        resId = R.drawable.sys;
        pushUnReadNum = UnreadHelper.getUnreadNum(10015);
        title = "系统通知";
        break;
	    case 10016:
		    resId = R.drawable.img_feedback;
		    pushUnReadNum = UnreadHelper.getUnreadNum(10016);
		    title = "意见反馈";
		    break;
    }

    vo.setPushTitle(title);
    vo.setModuleId(data.getModuleId());
    vo.setId(data.getId());
    vo.setPushTime(data.getPushTime());
    vo.setDrawableId(resId);
    vo.setPushContent(data.getTitle());

    if (pushUnReadNum > 0) {
      isNull = false;
    }
    vo.setPushUnReadNum(pushUnReadNum);
    mDataList.add(vo);
  }


  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        getActivity().finish();
        break;
      case R.id.tv_contacts:
        startActivity(new Intent(getActivity(), ContactsActivity.class));
        break;
    }

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    NotificationListVo data = mDataList.get(position);
    MyNoticeListDetailActivity.startForResult(getActivity(), data.getModuleId(), false, 104);
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
    getYGDialog().setConfirm("删除后,将无法恢复此消息?", null, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mDataList.get(position).getPushUnReadNum() > 0) {
          sendUploadUnReadMsg(mDataList.get(position).getModuleId());
        }
        NotificationDao.getInstance().deleteData(
                mDataList.get(position).getModuleId());
        mDataList.remove(position);
        mAdapter.notifyDataSetChanged();
      }
    }).show();
    return true;
  }

  private void sendUploadUnReadMsg(int moduleId) {
    UnreadHelper.updateUnread(moduleId, 0);
    //提醒消息页面作更新
    EventBus.getDefault().post(new UnreadEvent(90000));
  }

  public void onEventMainThread(UnreadEvent event) {
    int type = event.getType();
    if (type == 90000) {
      getNotificationData();
    }
  }
}
