/*
 * Loader for the lesson index, room list, teacher space and similar calls on
 * GetMicroLessonDataSession. It picks the call by taskId, uses the request from the Bundle, and
 * returns the String reply, or null on failure.
 */
package com.bratanor.xst.helper.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratanor.xst.helper.session.GetMicroLessonDataSession;
import com.bratanor.xst.model.request.BaseRequest;
import com.bratanor.xst.model.request.MicroLessonDynamicDelRequest;
import com.bratanor.xst.model.request.MicroLessonIndexRequest;
import com.bratanor.xst.model.request.MicroLessonRoomListRequest;
import com.bratanor.xst.model.request.MicroLessonUnPublishRequest;
import com.bratanor.xst.model.request.MicrolessonDetialRoomTaRequest;

public class GetMicroLessonIndexLoader extends AbstractAsyncNetRequestTaskLoader<String> {

    int taskId;
    BaseRequest request;

    public GetMicroLessonIndexLoader(Context context, int taskId, Bundle bundle) {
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
                case LoaderId.LOADER_MICROLESSONDELETE:
                    return session.microlessonDelete((MicroLessonDynamicDelRequest) request);
                case LoaderId.LOADER_MICROLESSONROOM_LIST:
                    return session.getMicrolessonroomlist((MicroLessonRoomListRequest) request);
                case LoaderId.LOADER_MICROLLESSON_INDEX:
                    return session.getMicroLessonDataesult((MicroLessonIndexRequest) request);
                case LoaderId.LOADER_MICROLLESSON_SEARCHCLASS:
                    // This call and getMyspaceByTeacher below take no request, so they work even
                    // when the loader was built without a bundle.
                    return session.getSearchclassConditionResult();
                case LoaderId.LOADER_MICROLESSON_ROOM_TA:
                    return session.getMicrolessonRoomTA((MicrolessonDetialRoomTaRequest) request);
                case LoaderId.LOADER_MYSPACEBYTEACHER:
                    return session.getMyspaceByTeacher();
                case LoaderId.LOADER_MICROLESSON_UNPUBLISH:
                    return session.unPublishMicrolesson((MicroLessonUnPublishRequest) request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
