/*
 * Requests one page of a user's micro-lesson watch history or purchase list and returns the raw
 * JSON, or null if the call throws. Each call uses its own map and holds no state.
 */
package com.bratanor.xst.helper.session;

import com.bratanor.httpclient.HttpCon;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.model.request.MicroLessonWatchAndPayRequest;

import java.util.HashMap;
import java.util.Map;

public class MicroLessonWatchAndPaySession {
	
	/**
	 * The page size is fixed at 30 here, so callers move through results only by changing
	 * pageIndex; type selects which list the endpoint returns.
	 */
	public String getMicroLessonWatchAndPayDataesult(MicroLessonWatchAndPayRequest microLessonWatchAndPayRequest) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", microLessonWatchAndPayRequest.getPageIndex() + "");
		params.put("pageSize", "30");
		params.put("type", microLessonWatchAndPayRequest.getType() + "");
		String resultJson = null;
		try {
			resultJson = HttpCon.getJson(params, StaticValue.MICROLESSON_WATCHHISTORYORMYPURCHASE, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

}
