// Stand-in for the IM SDK: event of a click on a message notification (the stand-in shows no notifications, so it is only posted by whoever shows one).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {

    private final Message mMessage;

    public NotificationClickEvent(Message message) {
        mMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }
}
