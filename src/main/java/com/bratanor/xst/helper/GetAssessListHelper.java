/*
 * Fetches four paged lists of assessment tasks, all parsed as AssessListBean. Each method sends
 * pageIndex plus a fixed pageSize of 30 to the inherited getDataListFirstWithRetry and differs
 * only in the action path. Only the admin list takes an extra, optional teacher filter.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.model.AssessListBean;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 列表数据。
 */
public class GetAssessListHelper extends BaseHttpHelper {

    /**
     * 查询所有来自我评的评课任务列表
     */
    public static Subscription getGoCommentList(int pageIndex, DataCallback<AssessListBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        // Page size is fixed at 30; pageIndex is passed through unchanged.
        map.put("pageSize", 30 + "");
        return getDataListFirstWithRetry(map, "assess!goAssess.action", AssessListBean.class, callback);
    }

    /**
     * 超级管理员课堂点评列表
     *
     * @param teacherID 为 null 时不传
     */
    public static Subscription getAssessListAdmin(int pageIndex, String teacherID, DataCallback<AssessListBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", 30 + "");

        // A null teacherID omits the filter, but an empty string is still sent.
        if (teacherID != null) {
            map.put("teacherId", teacherID);
        }

        return getDataListFirstWithRetry(map, "assess!getAdminAssessTasks.action", AssessListBean.class, callback);
    }

    /**
     * 查询已点评的评课任务列表
     */
    public static Subscription getCommentedList(int pageIndex, DataCallback<AssessListBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", 30 + "");

        // Same paging as the other lists; only the action differs.
        return getDataListFirstWithRetry(map, "assess!forAssess.action", AssessListBean.class, callback);
    }


    /**
     * 查询我创建的评课任务列表
     */
    public static Subscription getMyCreateCommentedList(int pageIndex, DataCallback<AssessListBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", 30 + "");

        // Same paging as the other lists; only the action differs.
        return getDataListFirstWithRetry(map, "assess!myAssess.action", AssessListBean.class, callback);
    }
}
