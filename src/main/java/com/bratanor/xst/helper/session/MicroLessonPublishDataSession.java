/*
 * Turns micro-lesson request objects into flat string parameter maps and sends each one through
 * HttpCon.getJson to a fixed endpoint, returning the raw JSON text. Every method builds its own
 * fresh map, so calls share no state and can be made in any order. A failed request is caught, its
 * stack trace printed, and null returned, so callers must check for null before parsing. Most text
 * fields are added only when TextUtils.isEmpty is false, that is, neither null nor zero-length.
 * Numeric and flag fields are always sent in their string form. The draft, publish and upload
 * builders also derive a devCutCount from the comma-separated devCutTimeStr.
 */
package com.bratanor.xst.helper.session;

import android.text.TextUtils;

import com.bratanor.httpclient.HttpCon;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.model.request.DraftDetailsRequest;
import com.bratanor.xst.model.request.MicroLessonGrandSublistRequest;
import com.bratanor.xst.model.request.MicroLessonPayRequest;
import com.bratanor.xst.model.request.MicroLessonPulishRequest;
import com.bratanor.xst.model.request.PointRequest;
import com.bratanor.xst.model.request.PushRecDataRequest;
import com.bratanor.xst.model.request.SystemTimeRequest;

import java.util.HashMap;
import java.util.Map;

public class MicroLessonPublishDataSession {
	
	/**
	 * The type is always sent, even when unset, because it is converted to text with no emptiness
	 * check.
	 */
	public String getSystemTime(SystemTimeRequest request){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", request.getType() + "");
		String resultJson = null;
		 
		try {
			resultJson = HttpCon.getJson(params,
							StaticValue.MICROLESSON_SYSTEM_TIME, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}
	
	/**
	 * Builds the upload request from the recording's times, class ids and cut list, leaving out
	 * any empty text field so the server sees no key rather than a blank value.
	 */
	public String uploadVideoBac(PushRecDataRequest participentPeriodRequest) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(participentPeriodRequest.getStartTime()))
			params.put("startTime", participentPeriodRequest.getStartTime());
		if (!TextUtils.isEmpty(participentPeriodRequest.getEndTime()))
			params.put("endTime", participentPeriodRequest.getEndTime());
		if (!TextUtils.isEmpty(participentPeriodRequest.getClsRecId()))
			params.put("clsRecId", participentPeriodRequest.getClsRecId());
		if (!TextUtils.isEmpty(participentPeriodRequest.getClsName()))
			params.put("clsName", participentPeriodRequest.getClsName());
		String html = participentPeriodRequest.getDevCutTimeStr();
		if (!TextUtils.isEmpty(html)) {
			// Only one trailing comma is removed before sending, so "10,20," is sent as "10,20"; a
			// string ending in two commas still keeps one.
			if (html.endsWith(",")) {
				params.put("devCutTimeStr",
						html.substring(0, html.length() - 1));
			} else {
				params.put("devCutTimeStr", html);
			}
			
			// cut times come in start/end pairs; count one cut per pair
			String[] strings = html.split(",");
			int ids = 0;
			// The count uses the unstripped string, but String.split drops trailing empty pieces,
			// so "10,20,30,40," splits into four, odd indices 1 and 3 give 2, and an odd-length
			// "10,20,30" gives 1.
			for (int i = 0; i < strings.length; i++) {
				if (i % 2 != 0)
					ids++;
			}
			params.put("devCutCount", ids+"");
		}
		if (!TextUtils.isEmpty(participentPeriodRequest.getLength()))
			params.put("length", participentPeriodRequest.getLength());
		if (!TextUtils.isEmpty(participentPeriodRequest.getClsId()))
			params.put("clsId", participentPeriodRequest.getClsId());
		if (!TextUtils.isEmpty(participentPeriodRequest.getDraftId()))
			params.put("draftId", participentPeriodRequest.getDraftId());
		if (!TextUtils.isEmpty(participentPeriodRequest.getLessonId()))
			params.put("lessonId", participentPeriodRequest.getLessonId());
		
		// Sent unconditionally, alongside devCutTimeStrTo below, so these keys appear even when
		// the request never set them.
		params.put("recordType", "" + participentPeriodRequest.getRecordType());

		params.put("devCutTimeStrTo", "" + participentPeriodRequest.getDevCutTimeStrTo());
		// The source URL goes out here under orgSourceUrl, whereas saveDraft and publishActivity
		// send the same getter's value under sourceUrl.
		if (!TextUtils.isEmpty(participentPeriodRequest.getSourceUrl())) {
			params.put("orgSourceUrl", participentPeriodRequest.getSourceUrl());
		}

		String resultJson = null;
		// Any exception from the call leaves resultJson null, which is what the caller receives.
		try {
			resultJson = HttpCon.getJson(params,
					StaticValue.MICROLESSON_UPLOADVIDEO, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}
	
	/**
	 * With an empty draftId the map stays empty and the request is still sent with no parameters.
	 */
	public String getDraftDetails(DraftDetailsRequest request){
		Map<String, String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(request.getDraftId()))
			params.put("draftId", request.getDraftId());
		String resultJson = null;
		
		try {
			resultJson = HttpCon.getJson(params, StaticValue.MICROLESSON_DRAFTDETAILS, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}
	
	/**
	 * Same single optional key as getDraftDetails, but the id is read as a lesson id and sent to
	 * the edit endpoint.
	 */
	public String getEditLessonData(MicroLessonPayRequest request){
		Map<String, String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(request.getLessonId()))
			params.put("lessonId", request.getLessonId());
		
		String resultJson = null;
		
		try {
			resultJson = HttpCon.getJson(params, StaticValue.MICROLESSON_EDIT, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

	public String searchPoint(PointRequest pointRequest) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("point", pointRequest.getPoint()+"");
		String resultJson = null;
		try {
			// The endpoint is given as a literal action name here instead of a StaticValue
			// constant.
			resultJson = HttpCon.getJson(params, "microLesson!point", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}
	
	public String selectGrandSublist(MicroLessonGrandSublistRequest request){
		Map<String, String> params = new HashMap<String, String>();
		params.put("recordType", request.getRecordType() + "");
		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params, StaticValue.MICROLESSON_RANKING_FILTER, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}
	
	/**
	 * Sends the full draft form; unlike uploadVideoBac, devCutTimeStr is sent exactly as given, so
	 * a trailing comma is kept.
	 */
	public String saveDraft(MicroLessonPulishRequest request){
		Map<String,String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(request.getGradeId()))
			params.put("gradeId", request.getGradeId());
		if(!TextUtils.isEmpty(request.getSubjectId()))
			params.put("subjectId", request.getSubjectId());
		if(!TextUtils.isEmpty(request.getLessonName()))
			params.put("lessonName", request.getLessonName());
		if(!TextUtils.isEmpty(request.getGradeName()))
			params.put("gradeName", request.getGradeName());
		if(!TextUtils.isEmpty(request.getSubjectName()))
			params.put("subjectName", request.getSubjectName());
		if(!TextUtils.isEmpty(request.getkldPoint()))
			params.put("kldPoint", request.getkldPoint());
		if (!TextUtils.isEmpty(request.getClsName()))
			params.put("clsName", request.getClsName());
		if (!TextUtils.isEmpty(request.getStartTime()))
			params.put("startTime", request.getStartTime());
		if (!TextUtils.isEmpty(request.getEndTime()))
			params.put("endTime", request.getEndTime());
		if (!TextUtils.isEmpty(request.getLessonId()))
			params.put("lessonId", request.getLessonId());
		if (!TextUtils.isEmpty(request.getDraftId()))
			params.put("draftId", request.getDraftId());
		if (!TextUtils.isEmpty(request.getBacId())) {
			params.put("bacId", request.getBacId());
		}

		String html = request.getDevCutTimeStr();
		if (!TextUtils.isEmpty(html)) {
			
			// Same pair counting as in uploadVideoBac: "5,9,12,15" yields devCutCount 2, and a
			// lone "5" yields 0.
			String[] strings = html.split(",");
			int ids = 0;
			for (int i = 0; i < strings.length; i++) {
				if (i % 2 != 0)
					ids++;
			}
			params.put("devCutCount", ids + "");
			params.put("devCutTimeStr", request.getDevCutTimeStr());
		}
		if(!TextUtils.isEmpty(request.getLength()))
			params.put("length", request.getLength());
		if(!TextUtils.isEmpty(request.getInstroduction()))
			params.put("instroduction", request.getInstroduction());
		if (!TextUtils.isEmpty(request.getClsId()))
			params.put("clsId", request.getClsId());
		// Both status fields are sent every time, so a draft always carries a recordStatus and a
		// recordType.
		params.put("recordStatus", request.getRecordStatus()+"");
		params.put("recordType", request.getRecordType()+"");
		
		if(!TextUtils.isEmpty(request.getClsRecId())){
			params.put("clsRecId", request.getClsRecId());
		}
		// The opening id is sent under the key videoTitleId, and only when positive; zero or
		// negative means no opening is attached.
		if(request.getOpeningId() > 0){
			params.put("videoTitleId", request.getOpeningId() + "");
		}
		
		// Only values beginning with "http" are sent, so a cover that is still a local file path
		// is left out of the draft.
		if(!TextUtils.isEmpty(request.getCoverUrl()) && request.getCoverUrl().startsWith("http")){
			params.put("coverUrl", request.getCoverUrl());
		}
		
		if(!TextUtils.isEmpty(request.getSourceUrl())){
			params.put("sourceUrl", request.getSourceUrl());
		}
		if(!TextUtils.isEmpty(request.getPrice())){
			params.put("price", request.getPrice());
		}
		// These pricing flags are always sent; note the key isFreeTeacher is filled from
		// getIsTeacherFree.
		params.put("isFree", request.getIsFree()+"");
		params.put("freeCrowd", request.getFreeCrowd()+"");
		params.put("isFreeTeacher", request.getIsTeacherFree()+"");
		int rangeType = request.getRangeType();
		params.put("rangeType", rangeType+"");
		String resultJson = null;
		
		try {
			resultJson = HttpCon.getJson(params, StaticValue.MICROLESSON_SAVEDRAFT, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}
	
	/**
	 * Builds nearly the same map as saveDraft for the publish endpoint, but sends no recordStatus
	 * and adds a price entry whenever the lesson is not free.
	 */
	public String publishActivity(MicroLessonPulishRequest request) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(request.getGradeId()))
			params.put("gradeId", request.getGradeId());
		if (!TextUtils.isEmpty(request.getSubjectId()))
			params.put("subjectId", request.getSubjectId());
		if (!TextUtils.isEmpty(request.getLessonName()))
			params.put("lessonName", request.getLessonName());
		if (!TextUtils.isEmpty(request.getGradeName()))
			params.put("gradeName", request.getGradeName());
		if (!TextUtils.isEmpty(request.getSubjectName()))
			params.put("subjectName", request.getSubjectName());
		if (!TextUtils.isEmpty(request.getLessonId()))
			params.put("lessonId", request.getLessonId());
		if (!TextUtils.isEmpty(request.getkldPoint()))
			params.put("kldPoint", request.getkldPoint());
		// gradeId was already put above; the second put writes the same value under the same key,
		// so the map still holds one entry.
		if (!TextUtils.isEmpty(request.getGradeId()))
			params.put("gradeId", request.getGradeId());
		if (!TextUtils.isEmpty(request.getDraftId()))
			params.put("draftId", request.getDraftId());
		if (!TextUtils.isEmpty(request.getSourceUrl()))
			params.put("sourceUrl", request.getSourceUrl());
		if (!TextUtils.isEmpty(request.getBacId())) {
			params.put("bacId", request.getBacId());
		}

		if (!TextUtils.isEmpty(request.getClsName()))
			params.put("clsName", request.getClsName());
		if (!TextUtils.isEmpty(request.getStartTime()))
			params.put("startTime", request.getStartTime());
		if (!TextUtils.isEmpty(request.getEndTime()))
			params.put("endTime", request.getEndTime());

		// Cut times are sent unchanged, with the same odd-index pair count as saveDraft.
		String html = request.getDevCutTimeStr();
		if (!TextUtils.isEmpty(html)) {
			String[] strings = html.split(",");
			int ids = 0;
			for (int i = 0; i < strings.length; i++) {
				if (i % 2 != 0)
					ids++;
			}
			params.put("devCutTimeStr", request.getDevCutTimeStr());
			params.put("devCutCount", ids + "");
		}
		if (!TextUtils.isEmpty(request.getLength()))
			params.put("length", request.getLength());
		if (!TextUtils.isEmpty(request.getInstroduction()))
			params.put("instroduction", request.getInstroduction());
		if (!TextUtils.isEmpty(request.getClsId()))
			params.put("clsId", request.getClsId());
		int rangeType = request.getRangeType();
		params.put("rangeType", "" + rangeType);
		
		
		params.put("recordType", request.getRecordType()+"");
		if(!TextUtils.isEmpty(request.getClsRecId())){
			params.put("clsRecId", request.getClsRecId());
		}
		if(request.getOpeningId() > 0){
			params.put("videoTitleId", request.getOpeningId() + "");
		}
		if(!TextUtils.isEmpty(request.getCoverUrl()) && request.getCoverUrl().startsWith("http")){
			params.put("coverUrl", request.getCoverUrl());
		}
		
		
		
		params.put("isFree", request.getIsFree()+"");
		params.put("freeCrowd", request.getFreeCrowd()+"");
		params.put("isFreeTeacher", request.getIsTeacherFree()+"");
		
		// sourceUrl was already put earlier; repeating it leaves a single entry with the same
		// value.
		if(!TextUtils.isEmpty(request.getSourceUrl())){
			params.put("sourceUrl", request.getSourceUrl());
		}
		
		if(!TextUtils.isEmpty(request.getPrice())){
			params.put("price", request.getPrice());
		}
		// When isFree is 0, a price entry is put even if getPrice is empty or null, overriding the
		// emptiness check just above, so the key is always present for paid lessons.
		if(request.getIsFree() == 0){
			params.put("price", request.getPrice());
		}
		String resultJson = null;

		try {
			resultJson = HttpCon.getJson(params,
					StaticValue.MICROLESSON_LESSONPUBLISH, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}
	
	/**
	 * Sends an empty parameter map; the endpoint alone determines the result.
	 */
	public String getCurrentdivided() {
		Map<String, String> params = new HashMap<String, String>();
		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params,
					StaticValue.MICRO_GETCURRENTDIVIDED, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * Static, like the two status queries below, so it can be called without an instance; it sends
	 * no parameters.
	 */
	public static String getTearchLivelist() {
		Map<String, String> params = new HashMap<String, String>();
		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params,
					StaticValue.MICROLESSON_GET_TEARCH_LIVE, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}
	
	/**
	 * lessonId is sent with no emptiness check, so an unset id still produces a lessonId entry.
	 */
	public static String getMicrolessonStatus(MicroLessonPayRequest payRequest) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lessonId", payRequest.getLessonId()+"");
		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params,
					StaticValue.MICRO_GETMISCRORECORDSTATUS, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}
	
	/**
	 * bacId is put directly without the isEmpty guard used elsewhere, so a null or empty id is
	 * still sent as an entry.
	 */
	public static String getMicrolessonReviewStatus(MicroLessonPulishRequest request) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bacId", request.getBacId());
		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params,
					StaticValue.MICRO_GETBACSTATUS, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

}
