package com.bratanor.xst.helper.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratanor.xst.helper.session.MicroLessonCoverAndOpeningSession;
import com.bratanor.xst.model.request.BaseRequest;
import com.bratanor.xst.model.request.CoverRequest;

public class MicroLessonLessonCoverAndOpeningLoader extends AbstractAsyncNetRequestTaskLoader<String> {

    int taskId;
    BaseRequest request;

    public MicroLessonLessonCoverAndOpeningLoader(Context context, int taskId, Bundle bundle) {
        super(context);
        this.taskId = taskId;
        if (bundle != null) {
            request = (BaseRequest) bundle.getParcelable("name_key");
        }
    }

    @Override
    protected String loadData() throws Exception {
        try {
            switch (taskId) {
                case LoaderId.LOADER_MICROLESSON_COVERLIST:
                    return MicroLessonCoverAndOpeningSession.getCoverList((CoverRequest) request);
                case LoaderId.LOADER_MICROLESSON_OPENINGLIST:
                    return MicroLessonCoverAndOpeningSession.getOpeningList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
