/*
 * Builds the requests for viewing, editing and deleting an existing assessment. Each method puts
 * its arguments into a string map of request parameters. It then hands that map, an action path
 * and a response class to the inherited getDataListFirst and returns the resulting rx
 * Subscription, which the caller can unsubscribe. getClassList and getDateList wrap the caller's
 * callback to reshape the parsed response before passing it on. update maps a CreateAssessVo onto
 * request parameters, sending each optional field only when it is set.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.CreateAssessClassVo;
import com.bratanor.xst.model.CreateAssessSubmitRespVo;
import com.bratanor.xst.model.CreateAssessTableRespVo;
import com.bratanor.xst.model.CreateAssessTchVo;
import com.bratanor.xst.model.CreateAssessTimeVo;
import com.bratanor.xst.model.CreateAssessVo;
import com.bratanor.xst.model.EditAssessRespVo;
import com.bratanor.xst.model.EditAssessTableDetailVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class EditAssessHelper extends BaseHttpHelper {

    //根据lessonId查询评价信息
    public static Subscription getDetail(int lessonId, DataCallback<EditAssessRespVo> callback) {
        // lessonId is sent as its decimal string, e.g. 42 becomes "42".
        Map<String, String> params = new HashMap<>();
        params.put("lessonId", String.valueOf(lessonId));
        return getDataListFirst(params, "assess!getAssessInfo.action", EditAssessRespVo.class, callback);
    }

    //获取进行课堂评价选择班级列表
    public static Subscription getClassList(String schId, int assessId, final DataCallback<Map<String, List<CreateAssessClassVo>>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("schId", schId);
        params.put("assessId", String.valueOf(assessId));
        // The wrapper flattens the grade-to-class tree into a map before the caller sees it.
        return getDataListFirst(params, "assess!getLessonClasses.action", CreateAssessClassVo.RespVo.class, new DataCallback<CreateAssessClassVo.RespVo>() {
            @Override
            public void onSuccessMain(CreateAssessClassVo.RespVo respVo) {
                // A null grade list gives the caller null, while an empty list gives an empty map,
                // so callers must handle both.
                if (respVo.getList() != null) {
                    // LinkedHashMap keeps grades in the order in which the server first lists
                    // them.
                    Map<String, List<CreateAssessClassVo>> resultMap = new LinkedHashMap<>();
                    for (CreateAssessClassVo.GradeRespVo vo : respVo.getList()) {
                        // A grade with no class list adds no key at all, not even an empty list.
                        if (vo.getClassList() != null) {
                            for (CreateAssessClassVo.ClassVo classVo : vo.getClassList()) {
                                // Each entry copies its grade's id and name, so it can be used
                                // without the grade object.
                                CreateAssessClassVo createAssessClassVo = new CreateAssessClassVo(classVo.getId(), classVo.getName(), vo.getId(), vo.getName());
                                // Carries the server-side selection state into the new entry.
                                createAssessClassVo.mSelected = classVo.mSelected;
                                // Grouping is by grade name, not id, so two grades with the same
                                // name share one list; e.g. grade "G1" with classes A and B yields
                                // {"G1": [A, B]}.
                                List<CreateAssessClassVo> listTemp = resultMap.get(vo.getName());
                                if (listTemp == null) {
                                    listTemp = new ArrayList<>();
                                }
                                listTemp.add(createAssessClassVo);
                                // The put is needed the first time a grade name is seen; later
                                // puts store the same list again.
                                resultMap.put(vo.getName(), listTemp);
                            }
                        }
                    }
                    callback.onSuccessMain(resultMap);
                } else {
                    callback.onSuccessMain(null);
                }
            }

            @Override
            public void onFail(YGException exception) {
                // Failures are passed through unchanged.
                callback.onFail(exception);
            }
        });
    }

    //老师列表
    public static Subscription getTeacherList(String schId, int assessId, DataCallback<CreateAssessTchVo.RespVo> callback) {
        // Same schId/assessId pair as getClassList and getTable, but sent to the teacher-list
        // action.
        Map<String, String> params = new HashMap<>();
        params.put("schId", schId);
        params.put("assessId", String.valueOf(assessId));
        return getDataListFirst(params, "assess!updateAssessGetLessionTeacher.action", CreateAssessTchVo.RespVo.class, callback);
    }

    //课程时间
    public static Subscription getDateList(final DataListCallback<CreateAssessTimeVo.DateVo> callback) {
        // Sends no parameters; only the action selects the data.
        return getDataListFirst(null, "assess!updateAssessGetLessionTime.action", CreateAssessTimeVo.DateRespVo.class, new DataCallback<CreateAssessTimeVo.DateRespVo>() {
            @Override
            public void onSuccessMain(CreateAssessTimeVo.DateRespVo dateRespVo) {
                // Passes just the inner list to the list callback, dropping the wrapper object.
                callback.onSuccessMain(dateRespVo.getList());
            }

            @Override
            public void onFail(YGException exception) {
                callback.onFail(exception);
            }
        });
    }

    //表格详情
    public static Subscription getTable(String schId, int assessId, DataCallback<CreateAssessTableRespVo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("schId", schId);
        params.put("assessId", String.valueOf(assessId));
        // Returns the template chosen for this assessment within the school.
        return getDataListFirst(params, "assess!updateGetAssessTemplate.action", CreateAssessTableRespVo.class, callback);
    }

    //表格中方面内容
    public static Subscription getTableDetail(String assessId, DataCallback<EditAssessTableDetailVo> callback) {
        Map<String, String> params = new HashMap<>();
        // assessId is already a string here and is sent as-is.
        params.put("assessId", assessId);
        return getDataListFirst(params, "assess!getAssessTempInfo.action", EditAssessTableDetailVo.class, callback);
    }

    //提交修改
    public static Subscription update(CreateAssessVo createAssessVo, DataCallback<CreateAssessSubmitRespVo> callback) {
        Map<String, String> params = new HashMap<>();
        // assessId is put unconditionally; every other field below is added only when non-null, so
        // unset fields are omitted from the request instead of being sent empty.
        params.put("assessId", createAssessVo.getId());
        //非必须
        if (createAssessVo.getSchId() != null) {
            params.put("schId", createAssessVo.getSchId());
        }
        //非必须
        if (createAssessVo.getTeacherId() != null) {
            params.put("teacherId", createAssessVo.getTeacherId());
        }
        if (createAssessVo.getAssessTeacherIds() != null) {
            params.put("assessTeacherIds", createAssessVo.getAssessTeacherIds());
        }
        if (createAssessVo.getAssessGroup() != null) {
            params.put("assessGroup", createAssessVo.getAssessGroup());
        }
        //非必须
        if (createAssessVo.getStartTime() != null) {
            params.put("startTime", createAssessVo.getStartTime());
        }
        //非必须
        if (createAssessVo.getEndTime() != null) {
            params.put("endTime", createAssessVo.getEndTime());
        }
        //非必须
        if (createAssessVo.getSubjectId() != null) {
            params.put("subjectId", createAssessVo.getSubjectId());
        }
        //非必须
        if (createAssessVo.getAssessTempId() != null) {
            params.put("assessTempId", createAssessVo.getAssessTempId());
        }
        //非必须
        if (createAssessVo.getAspectIds() != null) {
            params.put("aspectIds", createAssessVo.getAspectIds());
        }
        //可选，评价说明
        if (createAssessVo.getDescription() != null) {
            params.put("description", createAssessVo.getDescription());
        }
        //可选，评价截止时间
        if (createAssessVo.getJudgeEndTime() != null) {
            // The judge end time is sent under the parameter name "deadline".
            params.put("deadline", createAssessVo.getJudgeEndTime());
        }
        // With deviceType 1, the class id is sent as thirdDevId and gradeId is not sent; for any
        // other value, classId and gradeId go under their own names.
        if (createAssessVo.getDeviceType() == 1) {
            //非必须
            if (createAssessVo.getClassId() != null) {
                params.put("thirdDevId", createAssessVo.getClassId());
            }
        } else {
            //非必须
            if (createAssessVo.getClassId() != null) {
                params.put("classId", createAssessVo.getClassId());
            }
            //非必须
            if (createAssessVo.getGradeId() != null) {
                params.put("gradeId", createAssessVo.getGradeId());
            }
        }
        // Result parsed as CreateAssessSubmitRespVo and passed to the caller unchanged.
        return getDataListFirst(params, "assess!updeteAssess.action", CreateAssessSubmitRespVo.class, callback);
    }

    //删除评价
    public static Subscription delete(String assessId, DataCallback<BaseRespVo> callback) {
        Map<String, String> params = new HashMap<>();
        // Only the assessment id is needed; the result is reported as a plain BaseRespVo.
        params.put("assessId", assessId);
        return getDataListFirst(params, "assess!deleteAssess.action", BaseRespVo.class, callback);
    }
}
