/*
 * Message home screen that hosts ChatListFragment under a custom action bar. The bar shows either
 * a sync spinner or the contacts link: it starts from ImService.isDataSync and then follows
 * ImStatusEvent. A badge on the contacts link is refreshed on every resume and on each UnreadEvent
 * of type 10001. Event handling is registered in initViews and removed in onDestroy.
 */
package com.bratanor.xst.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.EventTools;
import com.bratanor.util.ModuleNameManager;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.ContactsActivity;
import com.bratanor.xst.eventbus.ImStatusEvent;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.fragment.ChatListFragment;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.service.ImService;
import com.bratanor.ygbase.YGBaseContainerActivity;

public class ChatHomeActivity extends YGBaseContainerActivity implements View.OnClickListener {

    /**
     * Package-private so ChatHomeActivity$$ViewInjector can assign them.
     */
    ImageButton btnBack;
    TextView title;
    ProgressBar mPbSync;
    TextView tvContacts;
    TextView contactsUnread;
    RelativeLayout actionbar;


    @Override
    protected int tellMeLayout() {
        return R.layout.activity_chat_home;
    }

    @Override
    protected void initViews() {
        // Before sync completes the spinner shows and the contacts link is hidden; after sync it
        // is the other way round.
        mPbSync.setVisibility(ImService.isDataSync ? View.GONE : View.VISIBLE);
        tvContacts.setVisibility(ImService.isDataSync ? View.VISIBLE : View.GONE);
        title.setText(ModuleNameManager.getModuleTitle(ModuleNameManager.MSG));
        UIHelper.adjustToolBar(actionbar);
        replaceFragment(ChatListFragment.newInstance());
        EventTools.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkContactsUnread();
    }


    @Override
    public void onDestroy() {
        EventTools.unregister(this);
        super.onDestroy();
    }


    private void checkContactsUnread() {
        // 10001 is the same unread type that the UnreadEvent handler watches; any count above zero
        // shows the badge.
        if (UnreadHelper.getUnreadNum(10001) > 0) {
            contactsUnread.setVisibility(View.VISIBLE);
        } else {
            contactsUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_contacts:   //联系人页面
                Intent intent = new Intent(this, ContactsActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void onEventMainThread(ImStatusEvent event) {
        switch (event.getType()) {
            // syncSuccess replaces the spinner with the contacts link; auth failure, sync failure
            // and a closed connection bring the spinner back; other event types change nothing.
            case syncSuccess:   //同步数据
                UIUtils.goneFade(mPbSync);
                UIUtils.visibleFade(tvContacts);
                break;
            case authFail:
            case syncFail:
            case connectClose:
                UIUtils.visibleFade(mPbSync);
                UIUtils.goneFade(tvContacts);
                break;
        }
    }

    public void onEventMainThread(UnreadEvent event) {
        if (event.getType() == 10001) {
            checkContactsUnread();
        }
    }


    /**
     * 启动聊天首页Activity
     */
    public static <T> void start(T thiz, int requestCode) {
        Context context = null;
        boolean isAct = thiz instanceof Activity;
        if (isAct) {
            context = ((Activity) thiz).getApplicationContext();
        } else if (thiz instanceof Fragment) {
            context = ((Fragment) thiz).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(context, ChatHomeActivity.class);
        if (isAct) {
            ((Activity) thiz).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) thiz).startActivityForResult(intent, requestCode);
        }
    }


}
