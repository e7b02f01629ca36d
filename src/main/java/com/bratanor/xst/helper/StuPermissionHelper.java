/*
 * Calls the studentPlaySetAction service. Three list queries (settings, the teacher's classes and
 * the students of one class) deliver results through list callbacks with retry. The add and del
 * calls map a BaseRespVo status onto an OperateCallback, with 0 as success carrying a null message
 * and 1 as failure.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.StuPermissionVo;
import com.bratanor.xst.model.StudentVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class StuPermissionHelper extends BaseHttpHelper {
    public static Subscription getList(DataListCallback<StuPermissionVo> dataCallback) {
        // getList passes an empty map while getClsList passes null; how each is sent is left to
        // getDataListWithRetry.
        return getDataListWithRetry(new HashMap<String, String>(),
                "studentPlaySetAction!getStudentPlayList", StuPermissionVo.class, dataCallback);
    }

    public static Subscription getClsList(DataListCallback<Class1Vo> dataCallback) {
        return getDataListWithRetry(null, "studentPlaySetAction!getClassListByTeaId",
                Class1Vo.class, dataCallback);
    }

    /**
     * The class id is sent as clazzId, the same key add uses.
     */
    public static Subscription getStuList(String clazzId, DataListCallback<StudentVo> dataCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("clazzId", clazzId);
        return getDataListWithRetry(params, "studentPlaySetAction!getStudentListByclass",
                StudentVo.class, dataCallback);
    }

    /**
     * stuId is sent as userID, startTime and endTime as the cls time strings, and the effect times
     * as the valid time strings. All go through as given, with no format check here.
     */
    public static Subscription add(String clazzId, String stuId, String startTime, String endTime,
            String effectTimeStart, String effectTimeEnd, final OperateCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clazzId", clazzId);
        params.put("userID", stuId);
        params.put("clsStarttimeStr", startTime);
        params.put("clsEndtimeStr", endTime);
        params.put("validStarttimeStr", effectTimeStart);
        params.put("validEndtimeStr", effectTimeEnd);
        return getDataListFirst(params, "studentPlaySetAction!addStudentPlaySet",
                BaseRespVo.class, new DataCallback<BaseRespVo>() {
                    @Override
                    public void onSuccessMain(BaseRespVo vo) {
                        // 0 calls onSuccessMain(null), and 1 calls onFail with RET_OPERATE_FAIL
                        // and no message; any other status reaches default, and the callback hears
                        // nothing.
                        switch (vo.getStatus()) {
                            case 0:
                                callback.onSuccessMain(null);
                                break;
                            case 1:
                                callback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        // Errors reported by the base helper are passed to the caller unchanged.
                        callback.onFail(e);
                    }
                });
    }

    /**
     * Sends the record id as id; the reply is handled by the same status mapping as add.
     */
    public static Subscription del(String id, final OperateCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return getDataListFirst(params, "studentPlaySetAction!deleteStudentPlaySet",
                BaseRespVo.class, new DataCallback<BaseRespVo>() {
                    @Override
                    public void onSuccessMain(BaseRespVo vo) {
                        // Same mapping as add: 0 is success with a null message, 1 is failure, and
                        // other codes are ignored.
                        switch (vo.getStatus()) {
                            case 0:
                                callback.onSuccessMain(null);
                                break;
                            case 1:
                                callback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        callback.onFail(e);
                    }
                });
    }
}
