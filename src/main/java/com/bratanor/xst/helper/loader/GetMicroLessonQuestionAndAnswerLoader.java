/*
 * Loader for the question-and-answer calls on GetMicroLessonDataSession, chosen by taskId, with
 * the request from the Bundle. It returns the String reply, or null on failure.
 */
package com.bratanor.xst.helper.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratanor.xst.helper.session.GetMicroLessonDataSession;
import com.bratanor.xst.model.request.AskQuestionRequest;
import com.bratanor.xst.model.request.BaseRequest;
import com.bratanor.xst.model.request.MicroLessonResponseRequest;
import com.bratanor.xst.model.request.QuestionReplayRequest;

public class GetMicroLessonQuestionAndAnswerLoader extends AbstractAsyncNetRequestTaskLoader<String> {

    int taskId;
    BaseRequest request;

    public GetMicroLessonQuestionAndAnswerLoader(Context context, int taskId, Bundle bundle) {
        super(context);
        this.taskId = taskId;
        if (bundle != null) {
            request = (BaseRequest) bundle.getParcelable("name_key");
        }
    }

    @Override
    protected String loadData() throws Exception {
        GetMicroLessonDataSession session = new GetMicroLessonDataSession();
        try {
            switch (taskId) {
                case LoaderId.LOADER_ASKQUESTION:
                    return session.askQuestion((AskQuestionRequest) request);
                case LoaderId.LOADER_GET_RESPONSE:
                    return session.getResponseData((MicroLessonResponseRequest) request);
                case LoaderId.LOADER_QUESTIONREPLAY:
                    return session.questionReplay((QuestionReplayRequest) request);
                case LoaderId.LOADER_GET_DETIAL_RESPONSE:
                    return session.getDetialResponse((MicroLessonResponseRequest) request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
