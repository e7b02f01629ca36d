/*
 * Runs the main screen's first-launch guide. Once the window has laid out, showGuide reads flags
 * from GlobalData, marks the guide as shown and posts a GuideEvent chosen by the user's role and
 * by whether the user is an old user. Each later step is a click handler that clears the current
 * HighLight overlay, switches to a tab and posts the next GuideEvent, so listeners elsewhere draw
 * each step. The overlay comes in through setHighLight, and selectedTab relies on tabView holding
 * one view per tab, in tab order.
 */
package com.bratanor.xst.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.highlight.HighLight;
import com.bratanor.widget.HackyViewPager;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.eventbus.GuideEvent;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

@Deprecated
public class MainGuideActivity extends YGFrameBaseActivity {

    public void setHighLight(HighLight mHightLight) {
        this.mHightLight = mHightLight;
    }

    /**
     * Current overlay; it stays null until setHighLight is called, which is why remove checks it.
     */
    public HighLight mHightLight;

    public HighLight getHightLight() {
        return mHightLight;
    }

    /**
     * Tab views indexed by tab position; cleared in initViews and read by selectedTab.
     */
    public ArrayList<View> tabView = new ArrayList<>();

    // 角色：2、5 教师，1 管理员，4 家长，3 学生
    public boolean isTch() {
        // Each role check reads the current role id afresh, so a role change shows up on the next
        // call.
        return CurrUserData.getInstance().getRoleId() == 2
                || CurrUserData.getInstance().getRoleId() == 5;
    }
    public boolean isAdmin() {
        return CurrUserData.getInstance().getRoleId() == 1;
    }

    public boolean isPar() {
        return CurrUserData.getInstance().getRoleId() == 4;
    }
    public boolean isStu() {
        return CurrUserData.getInstance().getRoleId() == 3;
    }

    @Override
    public void initEvent() {
    }

    HackyViewPager mViewPager;
    ImageView mIvAdd;
    TabLayout mTabLayout;
    /**
     * Guards only against an empty tab layout; position must still be below the tab count.
     */
    public void selectTab(int position) {
        if (mTabLayout.getTabCount() > 0) {
            mTabLayout.getTabAt(position).select();
        }
    }

    /**
     * Returns null when no TabLayout is set; otherwise the selected position indexes tabView, so
     * tabView must have an entry for every tab.
     */
    public View selectedTab() {
        if (mTabLayout==null) {
            return null;
        }
        return tabView.get(mTabLayout.getSelectedTabPosition());
    }

    @Override
    protected void initViews() {
        tabView.clear();
        // Defers the guide until the decor view has been laid out, so the views exist with their
        // layout before any guide event is posted.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on; on older versions the
                // listener stays registered, and the shown-guide flag in showGuide stops the guide
                // from repeating.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().getDecorView().getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                }

                showGuide();
            }
        });
    }

    private void showGuide() {
        // Returns at once when the guide has already been shown; both branches set the flag before
        // posting, so later layouts or calls do nothing.
        if (GlobalData.getInstance().getShowGuideState()) {
            return;
        }
        // A user who is not an old user gets the role's first step: teachers the assess-class
        // step, admins the admin classroom-live step, everyone else the classroom-live step. Old
        // users skip to the other-device step (teacher or admin) or the app-purchase step.
        if (!GlobalData.getInstance().getOldUsers()) {
            //首次使用
            GlobalData.getInstance().setShowGuideState(true);
            if (isTch()) {
                showAssessClassGuide();
            } else if (isAdmin()) {
                showAdminClassRoomliveGuide();
            } else {
                showClassRoomliveGuide();
            }
        } else {
            //已经更新
            GlobalData.getInstance().setShowGuideState(true);
            if (isTch()) {
                otherDeviceTchNext(null);
            } else if (isAdmin()) {
                otherDeviceAdminNext(null);
            } else {
                showAppPurchaseGuide();
            }
        }
    }

    private void showAssessClassGuide() {
        remove();
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.showAssessClassGuide));
    }

    private void showClassRoomliveGuide() {
        remove();
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.showClassRoomliveGuide));
    }

    private void showAdminClassRoomliveGuide() {
        remove();
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.showAdminClassRoomliveGuide));
    }

    private void showAppPurchaseGuide() {
        // Unlike the other steps, this one does not clear an overlay before posting.
        selectTab(3);
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.appPurchase));
    }

    public void otherDeviceAdminNext(View view) {
        selectTab(3);
        remove();
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.otherDeviceAdminNext));
    }

    public void otherDeviceTchNext(View view) {
        selectTab(1);
        remove();
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.otherDeviceTchNext));
    }

    /**
     * Parents and students go to tab 2, other roles to tab 3.
     */
    public void microlessonNext(View view) {

        if (isPar()||isStu()) {
            selectTab(2);
        }else {
            selectTab(3);
        }
        remove();
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.microlessonNext));
    }
    /**
     * Always clears the overlay, but only old users move on: parents and students to tab 3, others
     * to tab 4, then the activityNext event. For any other user the guide ends here.
     */
    public void activityNext(View view) {
        remove();
        if (GlobalData.getInstance().getOldUsers()) {
            if (isPar()||isStu()) {
                selectTab(3);
            }else {
                selectTab(4);
            }
            EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.activityNext));
        }
    }

    public void appPurchaseNext(View view) {
        remove();
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.appPurchaseNext));
    }

    public void assessClassNext(View view) {
        remove();
        selectTab(1);
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.assessClassNext));
    }

    public void classRoomLiveParNext(View view) {
        remove();
        selectTab(1);
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.classRoomLiveParNext));
    }
    /**
     * Stays on the current tab, unlike the Next handlers that select one.
     */
    public void classRoomLiveAdminNext(View view) {
        remove();
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.classRoomLiveAdminNext));
    }

    public void classClsrePlayNext(View view) {
        remove();
        selectTab(3);
        EventBus.getDefault().post(new GuideEvent(GuideEvent.Type.classClsrePlayNext));
    }

    /**
     * Ends the guide by clearing the overlay without posting any event.
     */
    public void closeGuide(View view) {
        remove();
    }

    public void remove() {
        if (mHightLight != null) {
            mHightLight.remove();
        }
    }
    @Override
    protected int tellMeLayout() {
        return R.layout.activity_main;
    }
}
