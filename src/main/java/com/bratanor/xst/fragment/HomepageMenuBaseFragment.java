package com.bratanor.xst.fragment;

import android.content.Intent;
import android.util.SparseArray;

import com.bratanor.util.ModuleNameManager;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.AssessHomeActivity;
import com.bratanor.xst.activity.assess.AssessHomeAdminActivity;
import com.bratanor.xst.activity.chat.ChatHomeActivity;
import com.bratanor.xst.activity.classlive.ClsLiveBaseActivity;
import com.bratanor.xst.activity.classreplay.ClsReplayActivity;
import com.bratanor.xst.activity.main.VideoAttendanceActivity;
import com.bratanor.xst.activity.parentmeeting.ParentMeetingActivity;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.FirstMenuItem;

import java.util.List;

/**
 * 首页功能菜单的基类：子类在 fillGridViewItem 中用 addXxxMenu 组装菜单，
 * 未读数变化（UnreadEvent）时刷新菜单的未读数
 */
@Deprecated
public abstract class HomepageMenuBaseFragment extends GuideBaseFragment {

    protected static final int REQ_CODE_JUMP = 0x000c;

    /**
     * 菜单项，按显示顺序
     */
    protected List<FirstMenuItem> mMenuList;

    /**
     * 有未读数的菜单项，key 为模块编号（1001 评价班级，1002 家长会，60000 视频考勤，90000 消息）
     */
    protected SparseArray<FirstMenuItem> mMenuUnreadMap;

    /**
     * 组装菜单
     */
    protected abstract void fillGridViewItem();

    /**
     * 重新取各菜单的未读数并刷新显示
     */
    protected abstract void refreshMenuUnread();

    public void onEventMainThread(UnreadEvent event) {
        if (mMenuUnreadMap == null || mMenuList == null) {
            return;
        }
        if (mMenuUnreadMap.get(event.getType()) != null && isVisible()) {
            refreshMenuUnread();
        }
    }

    /**
     * 课堂直播
     */
    protected void addClsLiveMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                if (isAdmin()) {
                    mIconResId = R.drawable.ic_cls_live_admin;
                } else if (isPar()) {
                    mIconResId = R.drawable.ic_cls_live_par;
                } else {
                    mIconResId = R.drawable.ic_cls_live;
                }
                mLabel = ModuleNameManager.getModuleTitle(ModuleNameManager.CLASSROOM_LIVE);
            }

            @Override
            public void onClick() {
                ClsLiveBaseActivity.start(HomepageMenuBaseFragment.this, -1);
            }

            @Override
            public int getUnreadNum() {
                return 0;
            }
        };
        mMenuList.add(item);
    }

    /**
     * 课堂回放
     */
    protected void addClsReplayMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                if (isPar()) {
                    mIconResId = R.drawable.ic_cls_replay_par;
                } else {
                    mIconResId = R.drawable.ic_cls_replay;
                }
                mLabel = ModuleNameManager.getModuleTitle(ModuleNameManager.CLASSROOM_PLAYBACK);
            }

            @Override
            public void onClick() {
                startActivity(new Intent(getActivity(), ClsReplayActivity.class));
            }

            @Override
            public int getUnreadNum() {
                return 0;
            }
        };
        mMenuList.add(item);
    }

    /**
     * 评价班级
     */
    protected void addAssessClsMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_assess_cls;
                mLabel = getString(R.string.assess_class);
            }

            @Override
            public void onClick() {
                UnreadHelper.deleteUnread(1001);//清除未读
                if (isAdmin()) {
                    startActivity(new Intent(getActivity(), AssessHomeAdminActivity.class));
                } else {
                    AssessHomeActivity.start(getActivity());
                }
            }

            @Override
            public int getUnreadNum() {
                return UnreadHelper.getUnreadNum(1001);
            }
        };
        mMenuList.add(item);
        mMenuUnreadMap.put(1001, item);
    }

    /**
     * 消息
     */
    protected void addMsgMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_msg;
                mLabel = ModuleNameManager.getModuleTitle(ModuleNameManager.MSG);
            }

            @Override
            public void onClick() {
                ChatHomeActivity.start(HomepageMenuBaseFragment.this, REQ_CODE_JUMP);
            }

            @Override
            public int getUnreadNum() {
                return UnreadHelper.getChatUnread();
            }
        };
        mMenuList.add(item);
        mMenuUnreadMap.put(90000, item);
    }

    /**
     * 视频考勤
     */
    protected void addAttendanceMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_attendance;
                mLabel = getString(R.string.video_attendance);
            }

            @Override
            public void onClick() {
                VideoAttendanceActivity.start(HomepageMenuBaseFragment.this, -1);
            }

            @Override
            public int getUnreadNum() {
                return UnreadHelper.getUnreadNum(60000);
            }
        };
        mMenuList.add(item);
        mMenuUnreadMap.put(60000, item);
    }

    /**
     * 家长会
     */
    protected void addParMeetingMenu() {
        FirstMenuItem item = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_par_meeting;
                mLabel = getString(R.string.parentmeeting_title);
            }

            @Override
            public void onClick() {
                ParentMeetingActivity.start(getActivity());
            }

            @Override
            public int getUnreadNum() {
                return UnreadHelper.getUnreadNum(1002);
            }
        };
        mMenuList.add(item);
        mMenuUnreadMap.put(1002, item);
    }
}
