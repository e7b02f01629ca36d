/*
 * Builds the server requests behind creating an assessment: the class tree, teachers, term and
 * date lists, assessment tables and their details, a device's recorded videos, and the final
 * create call. Each method puts the caller's values into a string parameter map and calls the
 * BaseHttpHelper getDataListFirst family with an action name and a response class. Most pass the
 * caller's callback straight through; getClassList and getDateList wrap it to reshape the response
 * first.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.AssessTableVo;
import com.bratanor.xst.model.CreateAssessClassVo;
import com.bratanor.xst.model.CreateAssessSubmitRespVo;
import com.bratanor.xst.model.CreateAssessTableRespVo;
import com.bratanor.xst.model.CreateAssessTchVo;
import com.bratanor.xst.model.CreateAssessTimeVo;
import com.bratanor.xst.model.CreateAssessVo;
import com.bratanor.xst.model.DevRecBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class CreateAssessHelper extends BaseHttpHelper {

    /**
     * 获取班级列表，用来生成班级班级树列表
     */
    public static Subscription getClassList(String sch_id, DataCallback<Map<String, List<CreateAssessClassVo>>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("schId", sch_id);
        // Reshapes the grade-and-class response into a map from grade name to tree nodes, each
        // node also holding its grade's id and name. For example, grade G1 with classes A and B
        // becomes {G1: [A, B]}, with both nodes pointing back to G1.
        return getDataListFirst(map, "assess!getLessonClasses.action", CreateAssessClassVo.RespVo.class, new BaseHttpHelper.DataCallback<CreateAssessClassVo.RespVo>() {
            @Override
            public void onSuccessMain(CreateAssessClassVo.RespVo retInfo) {
                if (retInfo.getList() != null) {

                    // LinkedHashMap keeps grades in response order. A grade with no class list
                    // gets no key, and two grades with the same name are merged into one list.
                    Map<String, List<CreateAssessClassVo>> map = new LinkedHashMap<>();
                    String parentid, parentName;
                    for (CreateAssessClassVo.GradeRespVo grade : retInfo.getList()) {
                        parentid = grade.getId();
                        parentName = grade.getName();
                        if (grade.getClassList() != null) {
                            for (CreateAssessClassVo.ClassVo course : grade.getClassList()) {
                                CreateAssessClassVo treeVo = new CreateAssessClassVo(course.getId(), course.getName(), parentid, parentName);
                                List<CreateAssessClassVo> lst = map.get(grade.getName());
                                if (lst == null) {
                                    lst = new ArrayList<>();
                                }
                                lst.add(treeVo);
                                map.put(grade.getName(), lst);
                            }
                        }
                    }
                    callback.onSuccessMain(map);
                } else {
                    // A missing grade list gives the caller null, not an empty map.
                    callback.onSuccessMain(null);
                }
            }


            @Override
            public void onFail(YGException e) {
                callback.onFail(e);
            }

        });
    }

    /**
     * 老师列表
     */
    public static Subscription getTeacherList(String sch_id, DataCallback<CreateAssessTchVo.RespVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("schId", sch_id);
        return getDataListFirst(map, "assess!getLessonTeachers.action", CreateAssessTchVo.RespVo.class, callback);
    }

    /**
     * 获取学年学期和日期列表
     */
    public static Subscription getDateList(final DataListCallback<CreateAssessTimeVo.DateVo> callback) {
        return getDataListFirst(null, "assess!timeTable.action", CreateAssessTimeVo.DateRespVo.class, new BaseHttpHelper.DataCallback<CreateAssessTimeVo.DateRespVo>() {
            @Override
            public void onSuccessMain(CreateAssessTimeVo.DateRespVo retInfo) {
                // The list is passed on as returned, so it may be null.
                callback.onSuccessMain(retInfo.getList());
            }

            @Override
            public void onFail(YGException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * 获取评价表列表
     */
    public static Subscription getTable(String sch_id, DataCallback<CreateAssessTableRespVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("schId", sch_id);
        return getDataListFirst(map, "assess!getSchAssessTable.action", CreateAssessTableRespVo.class, callback);
    }

    /**
     * 获取评价表详情
     */
    public static Subscription getTableDetail(String table_id, DataCallback<AssessTableVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("assessTempId", table_id);
        return getDataListFirst(map, "assess!getAssessTempInfoBytempId.action", AssessTableVo.class, callback);
    }

    /**
     * 创建评价
     */
    public static Subscription submit(CreateAssessVo vo, DataCallback<CreateAssessSubmitRespVo> callback) {
        // Each getter value is put as is, so any unset field reaches the map as null.
        Map<String, String> map = new HashMap<>();
        map.put("schId", vo.getSchId());
        map.put("teacherId", vo.getTeacherId());
        map.put("assessTeacherIds", vo.getAssessTeacherIds());
        map.put("assessGroup", vo.getAssessGroup());
        map.put("startTime", vo.getStartTime());
        map.put("endTime", vo.getEndTime());
        map.put("subjectId", vo.getSubjectId());//选哪个视频哪个课程，课程的id
        map.put("assessTempId", vo.getAssessTempId())
        ;
        map.put("aspectIds", vo.getAspectIds());//多个逗号分隔
        map.put("description", vo.getDescription());
        // Appending an empty string turns the device type into its decimal text, such as "1".
        map.put("deviceType", vo.getDeviceType() + "");//设备类型
        map.put("deadline", vo.getJudgeEndTime());//评分截止日期
        // Device type 1 sends the class id as thirdDevId and no gradeId; any other type sends
        // classId and gradeId. With type 1 and class id X, the request has thirdDevId=X.
        if (vo.getDeviceType() == 1) {
            map.put("thirdDevId", vo.getClassId());
        } else {
            map.put("classId", vo.getClassId());
            map.put("gradeId", vo.getGradeId());
        }
        return getDataListFirst(map, "assess!createAssess.action", CreateAssessSubmitRespVo.class, callback);
    }

    /**
     * 录播视屏列表
     */
    public static Subscription getAppointmentList(String dev_id, String date, DataCallback<DevRecBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("devId", dev_id);
        map.put("devDate", date);
        // The only request here that uses the WithRetry variant instead of plain getDataListFirst.
        return getDataListFirstWithRetry(map, "thirdDevice!getRecordByDay.action", DevRecBean.class, callback);
    }

}
