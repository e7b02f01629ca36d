package com.bratanor.xst.helper.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratanor.xst.helper.session.GetMicroLessonDataSession;
import com.bratanor.xst.model.request.BaseRequest;
import com.bratanor.xst.model.request.MicroLessonRankingListRequest;

public class GetMicroLessonRankingListLoader extends AbstractAsyncNetRequestTaskLoader<String> {

    int taskId;
    BaseRequest request;

    public GetMicroLessonRankingListLoader(Context context, int taskId, Bundle bundle) {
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
                case LoaderId.LOADER_MICROLESSONRANKING:
                    return session.getRankingList((MicroLessonRankingListRequest) request);
                case LoaderId.LOADER_RANKING_FILTER:
                    return session.getRankingFilter();
                case LoaderId.LOADER_ASSESS_RANKING:
                    return session.getAssessRankingList((MicroLessonRankingListRequest) request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
