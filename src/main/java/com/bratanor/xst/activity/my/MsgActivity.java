/*
 * Container screen for the user's messages that hosts the notice fragment under a titled toolbar.
 * It registers with the event bus in initViews and unregisters in onDestroy. It closes itself when
 * an unread event of type 100000 arrives. A result that comes back for request 104 is passed on
 * unchanged to whoever started this screen, which then closes.
 */
package com.bratanor.xst.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.util.EventTools;
import com.bratanor.xst.R;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.fragment.MyNoticeFragment;
import com.bratanor.ygbase.YGBaseContainerActivity;

/**
 * 我的消息
 */
public class MsgActivity extends YGBaseContainerActivity {

    /**
     * Takes either an Activity or a support Fragment as the caller, so the result comes back to
     * that caller; any other object makes the call do nothing. For an Activity caller, the intent
     * is built with the application context.
     */
    public static <T> void start(T t, int requestCode) {
        boolean is = t instanceof Activity;
        Context context;
        if (is) {
            context = ((Activity) t).getApplicationContext();
        } else if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
        } else {
            return;
        }

        Intent intent = new Intent(context, MsgActivity.class);
        if (is) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.msg_my));
        replaceFragment(MyNoticeFragment.newInstance());

        EventTools.register(this);
    }

    /**
     * The event bus calls this on the main thread; events of any type other than 100000 are
     * ignored.
     */
    public void onEventMainThread(UnreadEvent event) {
        if (event.getType() == 100000) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        EventTools.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK stop here, so only an OK result for request 104 closes this
        // screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 104) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
