// Stand-in for the IM SDK: event posted when a message (chat message or group event notification) arrives online.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {

    private final int mResponseCode;
    private final String mResponseDesc;
    private final Message mMessage;

    public MessageEvent(int responseCode, String responseDesc, Message message) {
        mResponseCode = responseCode;
        mResponseDesc = responseDesc;
        mMessage = message;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getResponseDesc() {
        return mResponseDesc;
    }

    public Message getMessage() {
        return mMessage;
    }
}
