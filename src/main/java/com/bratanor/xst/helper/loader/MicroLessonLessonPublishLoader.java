package com.bratanor.xst.helper.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratanor.xst.helper.session.MicroLessonPublishDataSession;
import com.bratanor.xst.model.request.BaseRequest;
import com.bratanor.xst.model.request.DraftDetailsRequest;
import com.bratanor.xst.model.request.MicroLessonGrandSublistRequest;
import com.bratanor.xst.model.request.MicroLessonPayRequest;
import com.bratanor.xst.model.request.MicroLessonPulishRequest;
import com.bratanor.xst.model.request.PointRequest;
import com.bratanor.xst.model.request.PushRecDataRequest;
import com.bratanor.xst.model.request.SystemTimeRequest;

public class MicroLessonLessonPublishLoader extends AbstractAsyncNetRequestTaskLoader<String> {

    int taskId;
    BaseRequest request;

    public MicroLessonLessonPublishLoader(Context context, int taskId, Bundle bundle) {
        super(context);
        this.taskId = taskId;
        if (bundle != null) {
            request = (BaseRequest) bundle.getParcelable("name_key");
        }
    }

    @Override
    protected String loadData() throws Exception {
        MicroLessonPublishDataSession session = new MicroLessonPublishDataSession();
        try {
            switch (taskId) {
                case LoaderId.LOADER_SYSTEM_TIME:
                    return session.getSystemTime((SystemTimeRequest) request);
                case LoaderId.LOADER_MICROLESSON_DRAFTDETAILS:
                    return session.getDraftDetails((DraftDetailsRequest) request);
                case LoaderId.LOADER_SEARCHPOINT:
                    return session.searchPoint((PointRequest) request);
                case LoaderId.LOADER_PUBLISHDATA:
                    return session.publishActivity((MicroLessonPulishRequest) request);
                case LoaderId.LOADER_SELECTGRAANDSUBLIST:
                    return session.selectGrandSublist((MicroLessonGrandSublistRequest) request);
                case LoaderId.LOADER_MICROLESSON_GETCURRENTDIVIDED:
                    return session.getCurrentdivided();
                case LoaderId.LOADER_MICROLESSON_UPLOADVIDEO_BAC:
                    return session.uploadVideoBac((PushRecDataRequest) request);
                case LoaderId.LOADER_MICROLESSON_GETEDITDATA:
                    return session.getEditLessonData((MicroLessonPayRequest) request);
                case LoaderId.LOADER_MICROLESSON_GET_TEARCH_LIVE:
                    return MicroLessonPublishDataSession.getTearchLivelist();
                case LoaderId.LOADER_MICROLESSON_GET_MISCRORECORDSTATUS:
                    return MicroLessonPublishDataSession.getMicrolessonStatus((MicroLessonPayRequest) request);
                case LoaderId.LOADER_MICROLESSON_SAVEDRAFT:
                    return session.saveDraft((MicroLessonPulishRequest) request);
                case LoaderId.LOADER_MICROLESSON_GET_MISCRORECORD_REVIEW_STATUS:
                    return MicroLessonPublishDataSession.getMicrolessonReviewStatus((MicroLessonPulishRequest) request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
