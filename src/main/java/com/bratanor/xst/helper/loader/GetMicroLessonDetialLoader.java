/*
 * Loader that runs one lesson-detail call on GetMicroLessonDataSession, chosen by taskId, with the
 * request unpacked from the Bundle. It returns the session's String reply, or null when the call
 * fails.
 */
package com.bratanor.xst.helper.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratanor.xst.helper.session.GetMicroLessonDataSession;
import com.bratanor.xst.model.request.BaseRequest;
import com.bratanor.xst.model.request.MicroLessonCollectRequest;
import com.bratanor.xst.model.request.MicroLessonDetailRequest;
import com.bratanor.xst.model.request.MicroLessonPayRequest;
import com.bratanor.xst.model.request.MicroLessonShareDataRequest;
import com.bratanor.xst.model.request.MicroLessonWatchAndPayRequest;

public class GetMicroLessonDetialLoader extends AbstractAsyncNetRequestTaskLoader<String> {

    int taskId;
    BaseRequest request;

    public GetMicroLessonDetialLoader(Context context, int taskId, Bundle bundle) {
        super(context);
        this.taskId = taskId;
        if (bundle != null) {
            // The request is read from the key name_key; without a bundle it stays null.
            request = (BaseRequest) bundle.getParcelable("name_key");
        }
    }

    @Override
    protected String loadData() throws Exception {
        GetMicroLessonDataSession session = new GetMicroLessonDataSession();
        try {
            switch (taskId) {
                case LoaderId.LOADER_MICROLESSON_DETAILS:
                    return session.getMicrolessonDetial((MicroLessonDetailRequest) request);
                case LoaderId.LOADER_MICROLESSON_PAY:
                    return session.payLesson((MicroLessonPayRequest) request);
                case LoaderId.LOADER_MICROLESSON_SHARE:
                    return session.shareLesson((MicroLessonShareDataRequest) request);
                case LoaderId.LOADER_MICROLESSON_COLLECT:
                    return session.collectLesson((MicroLessonCollectRequest) request);
                case LoaderId.LOADER_MICROLESSON_COLLECTLIST:
                    return session.getCollectLessonList((MicroLessonWatchAndPayRequest) request);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
