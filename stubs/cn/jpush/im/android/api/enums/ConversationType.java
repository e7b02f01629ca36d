// Stand-in for the IM SDK: kind of a conversation (single chat or group chat).
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single,
    group
}
