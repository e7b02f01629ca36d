package com.bratanor.xst.helper.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratanor.xst.helper.session.HomepageSession;
import com.bratanor.xst.model.request.BaseRequest;
import com.bratanor.xst.model.request.GetHomepageActivityListRequest;
import com.bratanor.xst.model.request.GetUserInfoRequest;

public class HomepageLoader extends AbstractAsyncNetRequestTaskLoader<String> {

    int taskId;
    BaseRequest request;

    public HomepageLoader(Context context, int taskId, Bundle bundle) {
        super(context);
        this.taskId = taskId;
        if (bundle != null) {
            request = (BaseRequest) bundle.getParcelable("name_key");
        }
    }

    @Override
    protected String loadData() throws Exception {
        HomepageSession session = new HomepageSession();
        try {
            switch (taskId) {
                case LoaderId.LOADER_HOMEPAGE_GETUSERINFO:
                    return session.getHomepageUserInfo((GetUserInfoRequest) request);
                case LoaderId.LOADER_HOMEPAGE_GETHOMEPAGEACTIVITYLIST:
                    return session.getHomepageActivityList((GetHomepageActivityListRequest) request);
                case LoaderId.LOADER_HOMEPAGE_GETUSERMICROLESSONSPACE:
                    return session.getUserMicrolessonSpace((GetUserInfoRequest) request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
