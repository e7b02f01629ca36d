/*
 * Wraps two assessment endpoints on top of BaseHttpHelper's three-attempt requests, building a
 * string parameter map from the caller's arguments.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.model.AssessRankingTop3RespVo;
import com.bratanor.xst.model.ShareDetialVo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class AssessRankHelper extends BaseHttpHelper {
    public static Observable<AssessRankingTop3RespVo> createRankObservable(String schId, String teacherId) {
        Map<String, String> map = new HashMap<>();
        map.put("schId", schId);
        map.put("teacherId", teacherId);
        // Returns the Observable unsubscribed, so nothing is sent until the caller subscribes;
        // attempts start at 0, 5000 and 15000 ms.
        return createDataObservableWithRetry(map, "assess!rankTopThre.action", AssessRankingTop3RespVo.class);
    }
    public static Subscription shareLesson(int assessId,BaseHttpHelper.DataCallback<ShareDetialVo.ShareMicroLessonVo> callback) {

        Map<String, String> map = new HashMap<>();
        // Sent as a decimal string; an empty result list reaches the callback as a RET_NO_DATA
        // failure.
        map.put("assessId",assessId+"");
        return getDataListFirstWithRetry(map, "assess!createAssessShareV15.action", ShareDetialVo.ShareMicroLessonVo.class, callback);
    }
}
