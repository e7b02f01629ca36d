// Stand-in for the IM SDK: result callback of an IM operation (code 0 = success), called on the main thread.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
