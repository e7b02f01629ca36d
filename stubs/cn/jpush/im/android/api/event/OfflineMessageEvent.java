// Stand-in for the IM SDK: event posted after login, once per conversation, with the messages received while offline.
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

public class OfflineMessageEvent {

    private final Conversation mConversation;
    private final List<Message> mOfflineMessageList;

    public OfflineMessageEvent(Conversation conversation, List<Message> offlineMessageList) {
        mConversation = conversation;
        mOfflineMessageList = offlineMessageList;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public List<Message> getOfflineMessageList() {
        return mOfflineMessageList;
    }
}
