// Stand-in for the IM SDK: kind of a message's content (text, group event notification, or unknown).
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text,
    eventNotification,
    unknown;

    /** 服务器 JSON 中的名字转枚举，不认识时为 unknown */
    public static ContentType of(String name) {
        for (ContentType t : values()) {
            if (t.name().equals(name)) {
                return t;
            }
        }
        return unknown;
    }
}
