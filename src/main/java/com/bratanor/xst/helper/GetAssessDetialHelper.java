/*
 * Sends the requests behind assessment details, submissions and task operations. Most methods put
 * their arguments into a string map and call the inherited getDataListFirst. getToAssessDetailLive
 * uses getDataList for a list result, and the overall submit builds an Object-valued map for
 * pushJsonData. Methods taking an OperateCallback wrap the reply in a DataCallback that turns the
 * AssessRespVo status string into a fixed message, or into a RET_OPERATE_FAIL YGException. Several
 * methods read the user ID or school ID from CurrUserData, so a current user must be set before
 * they are called.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.AssessDetailNoCommentVo;
import com.bratanor.xst.model.AssessDetailWaitVo;
import com.bratanor.xst.model.AssessDetialCommentedVo;
import com.bratanor.xst.model.AssessRespVo;
import com.bratanor.xst.model.CommentedDetailVo;
import com.bratanor.xst.model.MyCreatedAssessLiveDetailVo;
import com.bratanor.xst.model.NodeAssessVo;
import com.bratanor.xst.model.ShareBean;
import com.bratanor.xst.model.SynthesiscommentListBeanVo;
import com.bratanor.xst.model.request.ObjectiveAspectsRequestVo;
import com.bratanor.xst.model.request.SubjectiveAspectsRequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * Description: 课堂评价详情
 */

public class GetAssessDetialHelper extends BaseHttpHelper {


    /**
     * 课堂点评详情
     * @param isUpdate 是否为更新
     */
    public static Subscription getToAssessDetailLive(int lessionId, boolean isUpdate, DataListCallback<AssessDetailNoCommentVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lessonId", lessionId + "");

        // Both branches send the same lessonId and parse AssessDetailNoCommentVo; isUpdate only
        // switches the action.
        if (isUpdate) {
            return getDataList(map, "assess!updateMyAssess.action", AssessDetailNoCommentVo.class, callback);
        } else {
            return getDataList(map, "assess!toAssess.action", AssessDetailNoCommentVo.class, callback);
        }
    }

    /**
     * 待点评累积显示方式和要求
     */
    public static Subscription getToAssessDetialWait(int assessId, DataCallback<AssessDetailWaitVo> callback) {
        Map<String, String> map = new HashMap<>();
        // Sends only the assessment id.
        map.put("assessId", assessId + "");

        return getDataListFirst(map, "assess!nonDetail.action", AssessDetailWaitVo.class, callback);
    }

    /**
     * 已点评详情
     * @param teacherId 为 0 时使用当前用户
     */
    public static Subscription getToAssessDetialCommented(int teacherId, int assessId, DataCallback<AssessDetialCommentedVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("assessId", assessId + "");
        // A teacherId of 0 means the current user: (0, 12) sends CurrUserData's user ID, while (7,
        // 12) sends "7".
        if (teacherId == 0) {
            map.put("teacherId", CurrUserData.getInstance().getUserID());
        } else {
            map.put("teacherId", teacherId + "");
        }


        return getDataListFirst(map, "assess!teacherassessDetail.action", AssessDetialCommentedVo.class, callback);
    }

    /**
     * 进行中评价提交数据
     */
    public static Subscription setToAssessDetialOverallSubmit(boolean isTesahUpdate, int assessId, ArrayList<ObjectiveAspectsRequestVo> objective, ArrayList<SubjectiveAspectsRequestVo> subjective, final OperateCallback operateCallback) {
        // Values are objects rather than strings so the two aspect lists go to pushJsonData as
        // lists; the assessId argument travels under the key "lessonId".
        Map<String, Object> map = new HashMap<>();
        map.put("lessonId", assessId);
        map.put("objectiveAspects", objective);
        map.put("subjectiveAspects", subjective);

        // Both "success" and "0" count as success with the same message; any other status becomes
        // RET_OPERATE_FAIL.
        DataCallback callback = new DataCallback<AssessRespVo>() {
            @Override
            public void onSuccessMain(AssessRespVo obj) {
                String i = obj.getStatus();
                switch (i) {
                    case "success":
                        operateCallback.onSuccessMain("提交成功");
                        break;
                    case "0":
                        operateCallback.onSuccessMain("提交成功");
                        break;

                    default:
                        operateCallback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
                        break;

                }
            }

            @Override
            public void onFail(YGException exception) {
                operateCallback.onFail(exception);
            }
        };

        // isTesahUpdate chooses between the update action and the first-submission action; the
        // body and handler are the same.
        if (isTesahUpdate) {
            return pushJsonData(map, "assess!updateSubmitAssess.action", AssessRespVo.class, callback);
        } else {
            return pushJsonData(map, "assess!submitAssess.action", AssessRespVo.class, callback);
        }

    }


    /**
     * 进行中评价详情（我创建的）
     */
    public static Subscription getMycreateAssessDetialLive(int assessId, DataCallback<MyCreatedAssessLiveDetailVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("assessId", assessId + "");
        // teacherId is always the current user, unlike getToAssessDetialCommented, which accepts
        // an explicit id.
        map.put("teacherId", CurrUserData.getInstance().getUserID());

        return getDataListFirst(map, "assess!livebroadcast.action", MyCreatedAssessLiveDetailVo.class, callback);
    }


    /**
     * 取消评课任务
     */
    public static Subscription cannelClassCommentTask(int assessId, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("assessId", assessId + "");

        // Only the status "success" counts here; "0" is reported as a failure, unlike the delete
        // and submit handlers.
        return getDataListFirst(map, "assess!cancelAssess.action", AssessRespVo.class, new DataCallback<AssessRespVo>() {
            @Override
            public void onSuccessMain(AssessRespVo obj) {
                String i = obj.getStatus();
                switch (i) {
                    case "success":
                        operateCallback.onSuccessMain("取消成功");
                        break;
                    default:
                        operateCallback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
                        break;

                }
            }

            @Override
            public void onFail(YGException exception) {
                operateCallback.onFail(exception);
            }
        });
    }

    /**
     * 删除评课任务
     */
    public static Subscription delClassCommentTask(int teacherAssessId, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        // Takes the teacher-assessment link id, not the assessment id.
        map.put("teacherAssessId", teacherAssessId + "");

        return getDataListFirst(map, "assess!delAssessTeacher.action", AssessRespVo.class, new DataCallback<AssessRespVo>() {
            @Override
            public void onSuccessMain(AssessRespVo obj) {
                // As in the submit handler, "success" and "0" both mean the deletion succeeded.
                String i = obj.getStatus();
                switch (i) {
                    case "success":
                        operateCallback.onSuccessMain("删除成功");
                        break;
                    case "0":
                        operateCallback.onSuccessMain("删除成功");
                        break;

                    default:
                        operateCallback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
                        break;

                }
            }

            @Override
            public void onFail(YGException exception) {
                operateCallback.onFail(exception);
            }
        });
    }


    /**
     * 已完成 课堂点评内容
     */
    public static Subscription getAssessDetialCommented(int assessId, DataCallback<CommentedDetailVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("assessId", assessId + "");

        // Returns the finished comment content for the assessment.
        return getDataListFirst(map, "assess!assessdDetail.action", CommentedDetailVo.class, callback);
    }

    /**
     * 综合评课
     */
    public static Subscription getSynthesiscommentList(int assessId, DataCallback<SynthesiscommentListBeanVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("assessId", assessId + "");

        // Only the assessment id is sent; no paging.
        return getDataListFirst(map, "assess!quesAssessd.action", SynthesiscommentListBeanVo.class, callback);
    }

    /**
     * 专项评课
     */
    public static Subscription getNodecommentList(int assessId, int pageIndex, DataCallback<NodeAssessVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("assessId", assessId + "");
        map.put("pageIndex", pageIndex + "");
        // Page size is fixed at 30; pageIndex is passed through unchanged.
        map.put("pageSize", 30 + "");
        return getDataListFirst(map, "assess!nodeassessd.action", NodeAssessVo.class, callback);
    }

    /**
     * 分享
     */
    public static Subscription getShareData(int assessId, int personNums, DataCallback<ShareBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("assessId", assessId + "");
        // The school comes from the current user; personNums is sent as "personNum".
        map.put("schId", CurrUserData.getInstance().getSchId());
        map.put("personNum", personNums + "");
        return getDataListFirst(map, "assess!share.action", ShareBean.class, callback);
    }

    /**
     * 分享回传
     */
    public static Subscription shareBack(int sharId, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        // The share id is sent under "shareId".
        map.put("shareId", sharId + "");
        return getDataListFirst(map, "assess!shareBack.action", AssessRespVo.class, new DataCallback<AssessRespVo>() {
            @Override
            public void onSuccessMain(AssessRespVo obj) {
                // Only "success" counts; any other status, including "0", reports
                // RET_OPERATE_FAIL.
                String i = obj.getStatus();
                switch (i) {
                    case "success":
                        operateCallback.onSuccessMain("分享成功");
                        break;
                    default:
                        operateCallback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
                        break;

                }
            }

            @Override
            public void onFail(YGException exception) {
                operateCallback.onFail(exception);
            }
        });
    }

    /**
     * 专项评课提交
     */
    public static Subscription commitNodeData(int assessId, String comment, String isLive, String assessTime, DataCallback<AssessRespVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("assessId", assessId + "");
        // The submitter is always the current user, sent as "userID".
        map.put("userID", CurrUserData.getInstance().getUserID());
        map.put("content", comment);
        map.put("isLive", isLive + "");
        // assessTime is sent only when isLive is exactly "false"; "true", "False" or null leave it
        // out.
        if ("false".equals(isLive)) {
            map.put("assessTime", assessTime);
        }

        return getDataListFirst(map, "assess!nodeassess.action", AssessRespVo.class, callback);
    }

    /**
     * 课程记录删除
     */

    public static Subscription deleteProcessData(int lessonId, int assessId, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("lessonId", lessonId + "");
        // The assessId argument is sent under the key "id", next to lessonId.
        map.put("id", assessId + "");
        return getDataListFirst(map, "assess!deleteProcessAssess.action", AssessRespVo.class, new DataCallback<AssessRespVo>() {
            @Override
            public void onSuccessMain(AssessRespVo obj) {
                String i = obj.getStatus();
                switch (i) {
                    case "success":
                        operateCallback.onSuccessMain("删除成功");
                        break;
                    case "0":
                        operateCallback.onSuccessMain("删除成功");
                        break;

                    default:
                        operateCallback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
                        break;

                }
            }

            @Override
            public void onFail(YGException exception) {
                operateCallback.onFail(exception);
            }
        });
    }

    /**
     * 课程记录内容修改
     */

    public static Subscription updateNodeassess(int lessonId, int assessId, String text, final OperateCallback operateCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("lessonId", lessonId + "");
        map.put("id", assessId + "");
        // The new text goes under "comment".
        map.put("comment", text);
        return getDataListFirst(map, "assess!updateProcessAssess.action", AssessRespVo.class, new DataCallback<AssessRespVo>() {
            @Override
            public void onSuccessMain(AssessRespVo obj) {
                // "success" and "0" both report the fixed success message; anything else is
                // RET_OPERATE_FAIL.
                String i = obj.getStatus();
                switch (i) {
                    case "success":
                        operateCallback.onSuccessMain("修改成功");
                        break;
                    case "0":
                        operateCallback.onSuccessMain("修改成功");
                        break;

                    default:
                        operateCallback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
                        break;

                }
            }

            @Override
            public void onFail(YGException exception) {
                operateCallback.onFail(exception);
            }
        });
    }

}
