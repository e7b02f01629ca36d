// Stand-in for the IM SDK: event posted after login, once per conversation, with the messages received while offline.
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

public class OfflineMessageEvent {

    private final List<Message> mOfflineMessageList;

    public OfflineMessageEvent(List<Message> offlineMessageList) {
        mOfflineMessageList = offlineMessageList;
    }

    public List<Message> getOfflineMessageList() {
        return mOfflineMessageList;
    }
}
