/*
 * Wraps the parent-meeting server actions as static calls that each return a Subscription from the
 * inherited getDataListFirst. Each method builds a string-to-string parameter map, names a server
 * action such as "parentsMeet!qryAllParentsMeet", and passes the map, the expected response class
 * and the caller's callback straight through. Numbers become strings by concatenation with "", and
 * every paged query fixes pageSize at 30. createParentMeeting is the single entry point for both
 * creating and editing, and it hands edits to upParentsMeet. Most write actions share
 * CreateParentMeetingRespVo as their response type.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.model.CheckDirectorVo;
import com.bratanor.xst.model.CreateParentMeetingRespVo;
import com.bratanor.xst.model.CreateParentMeetingVo;
import com.bratanor.xst.model.ParentMeetingListVo;
import com.bratanor.xst.model.ParentMeetingOptionalClazzsVo;
import com.bratanor.xst.model.ParentMeetingResponseVo;
import com.bratanor.xst.model.ParentMeetingVideoVo;
import com.bratanor.xst.model.ParentsSignInVo;
import com.bratanor.xst.model.ReplyParentMeetingVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class GetParentMeetingListHelper extends BaseHttpHelper {

	/**
	 * 判断当前用户是否是班主任
	 *
	 * @param callback
	 */
	public static Subscription checkIsClazzDirector(DataCallback<CheckDirectorVo> callback) {
		// No parameters are needed for this check, so null is passed instead of a map.
		return getDataListFirst(null, "parentsMeet!getUserIsClazzDirector", CheckDirectorVo.class, callback);
	}

	/**
	 * 获取家长会列表
	 *
	 * @param pageIndex
	 */
	public static Subscription qryAllParentsMeet(final int pageIndex, DataCallback<ParentMeetingListVo> callback) {
		Map<String, String> param = new HashMap<>();
		// Concatenation turns the int into text, so pageIndex 2 is sent as "2". The page size is
		// always sent as "30".
		param.put("pageIndex", pageIndex + "");
		param.put("pageSize", "30");
		return getDataListFirst(param, "parentsMeet!qryAllParentsMeet", ParentMeetingListVo.class, callback);
	}

	/**
	 * 获取家长会列表 我的发布
	 *
	 * @param pageIndex
	 */
	public static Subscription qryMyPublishParentsMeet(final int pageIndex, DataCallback<ParentMeetingListVo> callback) {
		Map<String, String> param = new HashMap<>();
		param.put("pageIndex", pageIndex + "");
		param.put("pageSize", "30");
		// Apart from the action name, the request is identical to qryAllParentsMeet, so the choice
		// between all meetings and my meetings rests on the action string alone.
		return getDataListFirst(param, "parentsMeet!qryMyPublishParentsMeet", ParentMeetingListVo.class, callback);
	}

	/**
	 * 请求视频直播地址\回放地址接口
	 *
	 * @param callback
	 */
	public static Subscription getParentsmeetLiveorPlayback(int pmId, DataCallback<ParentMeetingVideoVo> callback) {
		Map<String, String> param = new HashMap<>();
		param.put("pmId", pmId + "");
		return getDataListFirst(param, "parentsMeet!parentsMeetLiveOrPalyBack", ParentMeetingVideoVo.class,
				callback);
	}

	/**
	 * 获取签到家长信息列表（历史记录）
	 *
	 * @param pageIndex
	 */
	public static Subscription getParentsmeetsignList(int pmId, int pageIndex, DataCallback<ParentsSignInVo> callback) {
		Map<String, String> param = new HashMap<>();
		param.put("pmId", pmId + "");
		// The meeting id and the paging values travel together, so paging is scoped to one
		// meeting.
		param.put("pageIndex", pageIndex + "");
		param.put("pageSize", "30");
		return getDataListFirst(param, "parentsMeet!getParentList", ParentsSignInVo.class, callback);

	}

	/**
	 * 获得问题与回复
	 *
	 * @param pageIndex
	 * @param pmId
	 * @param isClazzDirector 是否是班主任
	 */
	public static Subscription getAnswerList(int pageIndex, int pmId, boolean isClazzDirector,
											 DataCallback<ParentMeetingResponseVo> callback) {
		Map<String, String> param = new HashMap<>();
		param.put("pageIndex", pageIndex + "");
		param.put("pageSize", "30");
		param.put("pmId", pmId + "");
		// The map holds only strings, so the flag is sent as "1" for true and "0" for false.
		if (isClazzDirector) {
			param.put("isClazzDirector", "1");
		} else {
			param.put("isClazzDirector", "0");
		}

		return getDataListFirst(param, "parentsMeet!qryQuestionAndAnswer", ParentMeetingResponseVo.class, callback);
	}

	/**
	 * 发起家长会获取班级列表接口
	 *
	 * @param callback
	 */
	public static Subscription getOptionalClazzs(DataCallback<ParentMeetingOptionalClazzsVo> callback) {
		Map<String, String> param = new HashMap<>();
		// An empty map is sent here, while checkIsClazzDirector passes null.
		return getDataListFirst(param, "parentsMeet!getOptionalClazzs", ParentMeetingOptionalClazzsVo.class, callback);
	}

	/**
	 * 新增、修改家长会
	 * 若pmId为-1则新增
	 *
	 * @param callback
	 */
	public static Subscription createParentMeeting(CreateParentMeetingVo createParentMeetingVo,
												   DataCallback<CreateParentMeetingRespVo> callback) {
		// Only pmId -1 means a new meeting. Any other id, including 0, is treated as an existing
		// meeting, and no create request is sent. For example, pmId 15 calls updParentsMeet with
		// the same callback.
		if (createParentMeetingVo.getPmId() != -1) {
			return GetParentMeetingListHelper.upParentsMeet(createParentMeetingVo,
					callback);
		}
		Map<String, String> param = new HashMap<>();
		param.put("clazzId", createParentMeetingVo.getClazzId() + "");
		// If a getter returns a null object, the concatenation sends the four-letter text "null"
		// rather than omitting the key.
		param.put("clazzName", createParentMeetingVo.getClazzName() + "");
		param.put("startTime", createParentMeetingVo.getStartTime() + "");
		param.put("endTime", createParentMeetingVo.getEndTime() + "");
		// The create request carries no pmId; only the class and the time range are sent.
		return getDataListFirst(param, "parentsMeet!createParentMeet", CreateParentMeetingRespVo.class, callback);
	}

	/**
	 * 删除家长会
	 *
	 * @param callback
	 */
	public static Subscription delParentMeeting(int type, int pmId, DataCallback<CreateParentMeetingRespVo> callback) {
		Map<String, String> param = new HashMap<>();
		param.put("pmId", pmId + "");
		// type is forwarded unchanged as text; its accepted values are decided by the server.
		param.put("type", type + "");
		return getDataListFirst(param, "parentsMeet!delParentsMeet", CreateParentMeetingRespVo.class, callback);
	}

	/**
	 * 家长签到接口
	 *
	 * @param callback
	 */
	public static Subscription parentSignIn(int pmId, DataCallback<CreateParentMeetingRespVo> callback) {
		Map<String, String> param = new HashMap<>();
		param.put("pmId", pmId + "");
		return getDataListFirst(param, "parentsMeet!parentSignIn", CreateParentMeetingRespVo.class, callback);
	}

	/**
	 * 结束家长会
	 *
	 * @param callback
	 */
	public static Subscription endParentsMeet(int pmId, DataCallback<CreateParentMeetingRespVo> callback) {
		Map<String, String> param = new HashMap<>();
		param.put("pmId", pmId + "");
		return getDataListFirst(param, "parentsMeet!endParentsMeet", CreateParentMeetingRespVo.class, callback);
	}

	/**
	 * 班级发起家长会后，回复家长的问题接口
	 *
	 * @param callback
	 */
	public static Subscription parentsMeetReply(ReplyParentMeetingVo replyParentMeetingVo,
												DataCallback<CreateParentMeetingRespVo> callback) {
		Map<String, String> param = new HashMap<>();
		// A reply sends pmId, questionId, replyName and content. askQuestions uses the same
		// ReplyParentMeetingVo but sends only pmId and content.
		param.put("pmId", replyParentMeetingVo.getPmId() + "");
		param.put("questionId", replyParentMeetingVo.getQuestionId() + "");
		param.put("replyName", replyParentMeetingVo.getReplyName() + "");
		param.put("content", replyParentMeetingVo.getContent() + "");
		return getDataListFirst(param, "parentsMeet!reply", CreateParentMeetingRespVo.class, callback);
	}

	/**
	 * 提问接口
	 *
	 * @param callback
	 */
	public static Subscription askQuestions(ReplyParentMeetingVo replyParentMeetingVo,
											DataCallback<CreateParentMeetingRespVo> callback) {
		Map<String, String> param = new HashMap<>();
		param.put("pmId", replyParentMeetingVo.getPmId() + "");
		param.put("content", replyParentMeetingVo.getContent() + "");
		return getDataListFirst(param, "parentsMeet!askQuestions", CreateParentMeetingRespVo.class, callback);
	}

	/**
	 * 修改家长会
	 *
	 * @param callback
	 */
	public static Subscription upParentsMeet(CreateParentMeetingVo createParentMeetingVo,
											 DataCallback<CreateParentMeetingRespVo> callback) {
		Map<String, String> param = new HashMap<>();
		// The fields are the same as the create request in createParentMeeting, plus pmId, which
		// identifies the meeting to change.
		param.put("pmId", createParentMeetingVo.getPmId() + "");
		param.put("clazzId", createParentMeetingVo.getClazzId() + "");
		param.put("clazzName", createParentMeetingVo.getClazzName() + "");
		param.put("startTime", createParentMeetingVo.getStartTime() + "");
		param.put("endTime", createParentMeetingVo.getEndTime() + "");
		return getDataListFirst(param, "parentsMeet!updParentsMeet", CreateParentMeetingRespVo.class, callback);
	}

	/**
	 * 家长屏蔽提问接口
	 *
	 * @param callback
	 */
	public static Subscription hideQuestion(int questionId, DataCallback<CreateParentMeetingRespVo> callback) {
		Map<String, String> param = new HashMap<>();
		param.put("questionId", questionId + "");
		return getDataListFirst(param, "parentsMeet!hideQuestion", CreateParentMeetingRespVo.class, callback);
	}

}
