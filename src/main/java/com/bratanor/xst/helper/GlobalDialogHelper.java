/*
 * Opens DialogActivity from the held Activity with a numeric dialog kind. Each show method picks
 * the kind: 1 kicked, 2 sync failure, 3 account error, 4 group kicked, 5 group deleted. It fills
 * only the text argument that kind uses, passes null for the other, and always passes -1 last.
 */
package com.bratanor.xst.helper;

import android.app.Activity;

import com.bratanor.xst.activity.main.DialogActivity;

public class GlobalDialogHelper {

	//跳转到风采页
	public static final int RESULT_GO_CURRENTITEM_MIEN = 25;

	//跳转到微课页
	public static final int RESULT_GO_CURRENTITEM_MICROLESSON = 26;

    /**
     * This Activity, set once in the constructor, is the launching context for every dialog this
     * helper starts.
     */
    private Activity mActivity;

    public GlobalDialogHelper(Activity activity) {
        mActivity = activity;
    }

    public void showSyncFail(String serverDate) {
        DialogActivity.start(mActivity, 2, serverDate, null, -1);
    }

    public void showAccountError(String serverDate) {
        DialogActivity.start(mActivity, 3, serverDate, null, -1);
    }

    public void showBeKicked() {
        DialogActivity.start(mActivity, 1, null, null, -1);
    }

    public void showGroupBeKicked(String client_id) {
        DialogActivity.start(mActivity, 4, null, client_id, -1);
    }

    public void showGroupDelete(String client_id) {
        DialogActivity.start(mActivity, 5, null, client_id, -1);
    }
}
