// Stand-in for the IM SDK: options for sending a message; the stand-in IM has none to set, so null or a new instance both send plainly.
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
}
