/*
 * Reports how long a user stayed in a module by posting the request's fields, plus the current
 * user's real name, to a statistics action. The response JSON is returned, or null if the call
 * throws.
 */
package com.bratanor.xst.helper.session;

import com.bratanor.httpclient.HttpCon;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.request.StatisticsRequest;

import java.util.HashMap;
import java.util.Map;

public class StatisticsSession {
	
	/**
	 * The user name is read from the CurrUserData singleton at call time, so it reflects whoever
	 * is signed in when the report is sent; source is always "2", and schId is put as given, even
	 * if null.
	 */
	public String moduleStatistics(StatisticsRequest statisticsRequest) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("moduleType", String.valueOf(statisticsRequest.moduleType));
		params.put("source", "2");
		params.put("duration", String.valueOf(statisticsRequest.stayDuration));
		params.put("schId", statisticsRequest.schId);
		params.put("userName", CurrUserData.getInstance().getRealName());
		params.put("businessId", String.valueOf(statisticsRequest.businessId));
		
		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params, "moduleStatistics!statistics", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

}
