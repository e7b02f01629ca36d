/*
 * Hosts ContactsForwardFragment under a toolbar so the user can choose where a chat message is
 * forwarded. start puts the ChatInfo into the intent and launches for a result from an activity,
 * or in a new task otherwise. initViews closes the screen with a failure toast when the message
 * extra is missing, so the fragment is added only when a message is present.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bratanor.xst.fragment.ContactsForwardFragment;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.ygbase.YGBaseContainerActivity;

/**
 * 转发消息：选择好友或群（ContactsForwardFragment），确认后把目标和消息返回给调用者。
 * 消息放在 "name_key_3"，返回时好友在 "name_key"、群在 "name_key_2"
 */
public class ForwardActivity extends YGBaseContainerActivity {
    private static final String EXTRA_CHAT_INFO = "name_key_3";

    public static void start(Context context, ChatInfo chatInfo, int requestCode) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra(EXTRA_CHAT_INFO, chatInfo);
        // Only an activity can get the chosen target back; other contexts just open the screen in
        // a new task.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle("选择转发对象");
        if (getIntent().getParcelableExtra(EXTRA_CHAT_INFO) == null) {
            showYgToast("转发失败", false);
            finish();
            return;
        }
        replaceFragment(ContactsForwardFragment.newInstance());
    }
}
