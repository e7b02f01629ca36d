// Stand-in for the IM SDK: event posted when the login session ends from the server side (logged in elsewhere, password changed ...).
package cn.jpush.im.android.api.event;

public class LoginStateChangeEvent {

    public enum Reason {
        user_password_change,
        user_logout,
        user_deleted,
        user_disabled,
        user_login_status_unexpected
    }

    private final Reason mReason;

    public LoginStateChangeEvent(Reason reason) {
        mReason = reason;
    }

    public Reason getReason() {
        return mReason;
    }
}
