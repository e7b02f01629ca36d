// Stand-in for the IM SDK: result callback carrying a value (code 0 = success), called on the main thread.
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {

    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
