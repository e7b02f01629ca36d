// Stand-in for the IM SDK: callback of the query for the ids of the groups the user is in, called on the main thread.
package cn.jpush.im.android.api.callback;

import java.util.List;

public abstract class GetGroupIDListCallback {

    public abstract void gotResult(int responseCode, String responseMessage, List<Long> groupIDList);
}
