/*
 * Builds request parameter maps for classroom replay endpoints, hands them to the inherited fetch
 * methods, and returns the rx Subscription so callers can unsubscribe. Single-object results use
 * the getDataListFirst variants with a DataCallback; lists use getDataListWithRetry with a
 * DataListCallback. Queries go through the WithRetry variants, while send, cancel and changeHidden
 * use plain getDataListFirst. send and cancel call the same XST12004 action, told apart by isSend
 * "1" or "0".
 */
package com.bratanor.xst.helper;

import com.google.gson.reflect.TypeToken;
import com.bratanor.util.JsonUtil;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.ClsReplayAllDayRespVo;
import com.bratanor.xst.model.ClsReplayDetailVo;
import com.bratanor.xst.model.ClsReplayPermissionVo;
import com.bratanor.xst.model.ClsReplayRespVo;
import com.bratanor.xst.model.response.ClsReplayTchDateRespVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class ClsReplayHelper extends BaseHttpHelper {

    /**
     * 获取回看日历
     */
    public static Subscription getReplayDateList(String yearMonth, String studentId, DataCallback<ClsReplayTchDateRespVo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("month", yearMonth);
        // stuId is added only when studentId is non-null; an empty string is still sent as is.
        if (studentId != null) {
            params.put("stuId", studentId);
        }
        return getDataListFirstWithRetry(params, "classroomRecord!classroomRecordByMonth", ClsReplayTchDateRespVo.class, callback);
    }

    /**
     * 根据日期获取课堂回看列表
     */
    public static Subscription getReplayList(String date, String studentId, DataCallback<ClsReplayRespVo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("day", date);
        if (studentId != null) {
            params.put("stuId", studentId);
        }
        return getDataListFirstWithRetry(params, "classroomRecord!queryByDay", ClsReplayRespVo.class, callback);
    }

    /**
     * 后台查看课堂回看列表
     */
    public static Subscription getReplayListAdmin(String classId, int pageIndex, DataCallback<ClsReplayAllDayRespVo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("classId", classId);
        params.put("pageIndex", String.valueOf(pageIndex));
        // Page size is fixed at 30; pageIndex is passed through unchanged.
        params.put("pageSize", "30");
        return getDataListFirstWithRetry(params, "school!getPlayBackAdmin.action", ClsReplayAllDayRespVo.class, callback);
    }

    /**
     * 获取回看详情
     */
    public static Subscription getReplayDetail(int id, DataCallback<ClsReplayDetailVo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        return getDataListFirstWithRetry(params, "XST12006", ClsReplayDetailVo.class, callback);
    }

    /**
     * 获取班级权限
     */
    public static Subscription getPermission(DataListCallback<ClsReplayPermissionVo> callback) {
        // No parameters are sent beyond what the base method adds.
        return getDataListWithRetry(null, "XST12007", ClsReplayPermissionVo.class, callback);
    }

    /**
     * 上传
     */
    public static Subscription send(String id, String title, String description, List<ClsReplayPermissionVo> list,
                                    String teaTime, DataCallback<BaseRespVo> callback) {
        Map<String, String> params = new HashMap<>();
        // id is already a String; a null id becomes the text "null" through String.valueOf.
        params.put("id", String.valueOf(id));
        params.put("isSend", "1");
        params.put("title", title);
        params.put("description", description);
        // The class list is sent as one JSON string; the TypeToken gives JsonUtil the generic
        // element type of the list.
        params.put("cls", JsonUtil.listToString(list, new TypeToken<List<ClsReplayPermissionVo>>(){}));
        params.put("teaTime", teaTime);
        return getDataListFirst(params, "XST12004", BaseRespVo.class, callback);
    }

    /**
     * 取消上传
     */
    public static Subscription cancel(String id, DataCallback<BaseRespVo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // Cancelling sends only the id with isSend "0", without title, description, classes or
        // teaTime.
        params.put("isSend", "0");
        return getDataListFirst(params, "XST12004", BaseRespVo.class, callback);
    }

    /**
     * 设置隐藏
     */
    public static Subscription changeHidden(String id, DataCallback<BaseRespVo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // Only the id is sent; no target hidden state is included in the request.
        return getDataListFirst(params, "playBack!hidden", BaseRespVo.class, callback);
    }

    /**
     * 获取我的课堂回看
     */
    public static Subscription getMyClassReplay(int pageIndex, DataListCallback<ClsReplayDetailVo> callback) {
        Map<String, String> params = new HashMap<>();
        // Same fixed page size of 30 as getReplayListAdmin.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "30");
        return getDataListWithRetry(params, "XST12005", ClsReplayDetailVo.class, callback);
    }
}
