/*
 * Builds request parameters for the micro-lesson screens and passes each set to HttpCon.getJson,
 * together with an endpoint and a third argument of 0, then returns the string that call produces
 * unchanged. The endpoint is a StaticValue constant, except for the assess ranking call, which
 * names a literal action. Most methods copy fields from a request object into a fresh HashMap; the
 * two filter calls and the teacher-space call pass null instead. Each call is wrapped in a catch
 * of Exception that prints the stack trace and leaves the result null. The class holds no fields,
 * and the only shared state it reads is the CurrUserData singleton, for the current child id and
 * the role id.
 */
package com.bratanor.xst.helper.session;

import android.text.TextUtils;

import com.bratanor.httpclient.HttpCon;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.request.AskQuestionRequest;
import com.bratanor.xst.model.request.MicroLessonCollectRequest;
import com.bratanor.xst.model.request.MicroLessonDetailRequest;
import com.bratanor.xst.model.request.MicroLessonDynamicDelRequest;
import com.bratanor.xst.model.request.MicroLessonIndexRequest;
import com.bratanor.xst.model.request.MicroLessonPayRequest;
import com.bratanor.xst.model.request.MicroLessonRankingListRequest;
import com.bratanor.xst.model.request.MicroLessonResponseRequest;
import com.bratanor.xst.model.request.MicroLessonRoomListRequest;
import com.bratanor.xst.model.request.MicroLessonShareDataRequest;
import com.bratanor.xst.model.request.MicroLessonUnPublishRequest;
import com.bratanor.xst.model.request.MicroLessonWatchAndPayRequest;
import com.bratanor.xst.model.request.MicroLessonWatchRequest;
import com.bratanor.xst.model.request.MicrolessonDetialRoomTaRequest;
import com.bratanor.xst.model.request.QuestionReplayRequest;
import com.bratanor.ygbase.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GetMicroLessonDataSession {

    /**
     * 返回微课首页数据
     */
    public String getMicroLessonDataesult(MicroLessonIndexRequest request) {
        // The page index is turned into text with + "" and the page size is fixed at 30. The keys
        // added after this are put only when their filter is set, so an unset filter is left out
        // of the map rather than sent empty.
        Map<String, String> parameter = new HashMap<String, String>();
             parameter.put("pageIndex", request.getPageIndex()+"");
            parameter.put("pageSize", "30");
        // TextUtils.isEmpty is true for both null and "", so point is sent only when it has at
        // least one character.
        if(!TextUtils.isEmpty(request.getPoint())){

            parameter.put("point", request.getPoint());
        }
            // The student id is read from the CurrUserData singleton, not from the request, so the
            // same request gives different parameters depending on which child is current at call
            // time; the key is left out when that id is null or empty.
            if (!TextUtils.isEmpty(CurrUserData.getInstance().getCurrChildId())) {
                parameter.put("stuId", CurrUserData.getInstance().getCurrChildId());
            }
            // getSub() must not return null, because it is dereferenced here, outside the try, so
            // a null would throw to the caller. Only the exact text "-1," skips the filter: "-1,"
            // is left out, while "-1,3," or "3," is sent.
            if (!request.getSub().equals("-1,")) {
                parameter.put("sub", request.getSub() + "");
            }
            // Unlike sub, the grade is first checked for null or empty, so it is dropped both when
            // it is unset and when it equals "-1,".
            if (!TextUtils.isEmpty(request.getGra()) && !request.getGra().equals("-1,")) {
                parameter.put("gra", request.getGra() + "");
            }
        String result = null;
        // If getJson throws, the exception is printed and result stays null, so callers must
        // expect null as well as the returned text.
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_INDEX, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 排行榜的筛选条件
     */

    public String getSearchclassConditionResult() {
        String result = null;
        try {
            // Sends no parameters to the same endpoint that getRankingFilter uses, so the two
            // methods make the same request.
            result = HttpCon.getJson(null, StaticValue.MICROLESSON_RANKING_FILTER, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 教室
     */
    public String getMicrolessonroomlist(MicroLessonRoomListRequest request) {
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("pageIndex", request.getPageIndex() + "");
        parameter.put("pageSize", "30");
        String result = null;
        try {
            // A status of 1 selects the draft list; any other value, including 0 or a negative
            // number, selects the published list. The status itself is not added to the
            // parameters.
            if (request.getStatus() == 1) {//草稿箱
                result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_GETDRAFTLIST, 0);
            } else {
                result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_GETPUBLISHLIST, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 微课详情
     */
    public String getMicrolessonDetial(MicroLessonDetailRequest request) {
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("lessonId", request.getLessonId() + "");

        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_DETAILS, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public String getMicrolessonRoomTA(MicrolessonDetialRoomTaRequest request){
        Map<String, String> parameter = new HashMap<String, String>();
            parameter.put("pageIndex", request.getPageIndex()+"");
            parameter.put("pageSize", "30");
            // The teacher filter is taken from the request's getUserId value and sent under the
            // key teacherId.
            parameter.put("teacherId", request.getUserId()+"");
        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_DETAILS_ROOM_TA, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    public String getResponseData(MicroLessonResponseRequest request) {

        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("pageIndex", request.getPageIndex() + "");
        parameter.put("pageSize", "30");
        // Here status is sent as a parameter to a single fixed endpoint, whereas in
        // getMicrolessonroomlist status chooses the endpoint and is not sent.
        parameter.put("status", request.getStatus() + "");
        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_GETRESPONSEDATA, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提问详情
     */
    public String getDetialResponse(MicroLessonResponseRequest request) {

        Map<String, String> parameter = new HashMap<>();
        // Questions are listed per lesson, 30 at a time, with the page index converted through
        // String.valueOf.
        parameter.put("pageIndex", String.valueOf(request.getPageIndex()));
        parameter.put("pageSize", "30");
        parameter.put("lessonId", request.getLessonId() + "");
        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_QUESTIONLIST, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 排行榜的筛选条件
     */
    public String getRankingFilter() {

        String result = null;
        try {
            result = HttpCon.getJson(null, StaticValue.MICROLESSON_RANKING_FILTER, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 排行榜
     */
    public String getRankingList(MicroLessonRankingListRequest request) {
        Map<String, String> parameter = new HashMap<>();

        // All seven fields are put without checks, so any the request leaves null are stored as
        // null values, which HashMap allows, and handed on as they are.
        parameter.put("pageIndex", request.getPageIndex() + "");
        parameter.put("pageSize", "30");
        parameter.put("startDt", request.getStartDt());
        parameter.put("endDt", request.getEndDt());
        parameter.put("sortType", String.valueOf(request.getSortType()));
        parameter.put("gradeId", request.getGradeId());
        parameter.put("subId", request.getSubId());


        String result = null;
        try {
            // A role id of exactly 1 in CurrUserData sends these parameters to the admin ranking
            // endpoint; every other role id uses the ordinary ranking endpoint.
            if (CurrUserData.getInstance().getRoleId() == 1) {
                result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_RANKINGLIST_BYADMIN, 0);
            } else {
                result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_RANKINGLIST, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 评奖排行榜
     */
    public String getAssessRankingList(MicroLessonRankingListRequest request) {
        // Builds the same seven parameters as getRankingList but always targets the assess ranking
        // action, whatever the role, and names it with a literal string.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("pageIndex", request.getPageIndex() + "");
        parameter.put("pageSize", "30");
        parameter.put("startDt", request.getStartDt());
        parameter.put("endDt", request.getEndDt());
        parameter.put("sortType", String.valueOf(request.getSortType()));
        parameter.put("gradeId", request.getGradeId());
        parameter.put("subId", request.getSubId());
        String result = null;
        try {
            result = HttpCon.getJson(parameter, "assess!rankAssess.action", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 回复提问
     */
    public String questionReplay(QuestionReplayRequest request) {
        Map<String, String> parameter = new HashMap<String, String>();

        // Both values go through + "", so if either getter returns a null object, the
        // four-character text "null" is sent instead of the key being left out.
        parameter.put("questionId", request.getQuestionId() + "");

        parameter.put("replyContent", request.getReplyContent() + "");

        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_QUESTIONREPLAY, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 去提问
     */
    public String askQuestion(AskQuestionRequest request) {

        Map<String, String> parameter = new HashMap<String, String>();

        // The description uses the same + "" conversion as questionReplay, so a null description
        // is sent as the text "null".
        parameter.put("lessonId", request.getLessonId() + "");

        parameter.put("description", request.getDescription() + "");

        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_ASKQUESTION, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除动态
     */
    public String microlessonDelete(MicroLessonDynamicDelRequest request) {
        Map<String, String> parameter = new HashMap<String, String>();

        parameter.put("lessonId", request.getLessonId() + "");

        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_DYNAMIC_DEL, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上传观看时长
     */
    public String UploadWatchTime(MicroLessonWatchRequest request) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("lessonId", request.getLessonId() + "");
        // The watch time is not sent as the raw value from the request but as the text that
        // StringUtils.stringForTime produces from it.
        parameter.put("watchTime", StringUtils.stringForTime(request.getWatchTime()) + "");

        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_RECORDWATCHTIME, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 分享微课
     */
    public String shareLesson(MicroLessonShareDataRequest request) {
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("lessonId", request.getLessonId() + "");

        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_SHARE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 老师空间
     */
    public String getMyspaceByTeacher() {

        String result = null;
        try {
            // No parameters are passed, so nothing in this call chooses whose space is fetched.
            result = HttpCon.getJson(null, StaticValue.MYSPACEBYTEACHER, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 购买微课
     */
    public String payLesson(MicroLessonPayRequest request) {

        Map<String, String> parameter = new HashMap<String, String>();
        // lessonId is put without + "" conversion, so the getter's value goes into the map
        // unchanged, null included.
        parameter.put("lessonId", request.getLessonId());

        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_BUYMICROLESSON, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 收藏微课
     */
    public String collectLesson(MicroLessonCollectRequest request) {

        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("lessonId", request.getLessonId());
        // The flag sent is the opposite of the request's isCollect: 0 sends "1", and any other
        // value, such as 1 or 2, sends "0".
        if (request.getIsCollect() == 0) {
            parameter.put("isCollect", "1");
        } else {
            parameter.put("isCollect", "0");
        }

        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_COLLECTMICROLESSON, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 获取收藏微课的列表
     */
    public String getCollectLessonList(MicroLessonWatchAndPayRequest request){
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("pageIndex", String.valueOf(request.getPageIndex()));
        parameter.put("pageSize", "30");
        // The if has no braces, so only the next put depends on it: accessUserId is added when the
        // request's user id is non-empty, and otherwise the key is absent.
        if(!TextUtils.isEmpty(request.getUserId()))
        parameter.put("accessUserId", request.getUserId());
        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_GETMISCROCOLLECTLIST, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 撤销发布
     */
    public String unPublishMicrolesson(MicroLessonUnPublishRequest request) {
        Map<String, String> parameter = new HashMap<String, String>();

        parameter.put("lessonId", request.getLessonId() + "");
        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_UNPUBLISH, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
