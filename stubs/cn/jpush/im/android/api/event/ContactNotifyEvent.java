// Stand-in for the IM SDK: event of a friend change (invitation received, accepted, declined, friend removed).
package cn.jpush.im.android.api.event;

public class ContactNotifyEvent {

    public enum Type {
        invite_received,
        invite_accepted,
        invite_declined,
        contact_deleted
    }

    private final Type mType;
    private final String mFromUsername;
    private final String mReason;

    public ContactNotifyEvent(Type type, String fromUsername, String reason) {
        mType = type;
        mFromUsername = fromUsername;
        mReason = reason;
    }

    public Type getType() {
        return mType;
    }

    public String getFromUsername() {
        return mFromUsername;
    }

    /** 对方的应用 key：替身只有一个应用，为空串 */
    public String getfromUserAppKey() {
        return "";
    }

    public String getReason() {
        return mReason;
    }
}
