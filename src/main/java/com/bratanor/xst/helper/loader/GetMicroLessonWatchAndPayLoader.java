package com.bratanor.xst.helper.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratanor.xst.helper.session.MicroLessonWatchAndPaySession;
import com.bratanor.xst.model.request.BaseRequest;
import com.bratanor.xst.model.request.MicroLessonWatchAndPayRequest;

public class GetMicroLessonWatchAndPayLoader extends AbstractAsyncNetRequestTaskLoader<String> {

    int taskId;
    BaseRequest request;

    public GetMicroLessonWatchAndPayLoader(Context context, int taskId, Bundle bundle) {
        super(context);
        this.taskId = taskId;
        if (bundle != null) {
            request = (BaseRequest) bundle.getParcelable("name_key");
        }
    }

    @Override
    protected String loadData() throws Exception {
        MicroLessonWatchAndPaySession session = new MicroLessonWatchAndPaySession();
        try {
            switch (taskId) {
                case LoaderId.LOADER_WATCHORPAYHISTORY:
                    return session.getMicroLessonWatchAndPayDataesult((MicroLessonWatchAndPayRequest) request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
