/*
 * Loads the cover list and the opening list for micro-lessons through static methods, so no
 * instance is needed and nothing is shared between calls. Each method passes its parameters to
 * HttpCon.getJson and returns null if that call throws.
 */
package com.bratanor.xst.helper.session;

import com.bratanor.httpclient.HttpCon;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.model.request.CoverRequest;

import java.util.HashMap;
import java.util.Map;

public class MicroLessonCoverAndOpeningSession {

    /**
     * 微课的片头片尾
     */
    public static String getCoverList(CoverRequest request) {

        Map<String, String> parameter = new HashMap<>();
        parameter.put("pageIndex", request.getPageIndex() + "");
        parameter.put("pageSize", "30");
        // The request's type is sent along with the page index and the fixed page size of 30,
        // which makes this the only paged call in the class.
        parameter.put("type", request.getType() + "");
        String result = null;
        try {
            result = HttpCon.getJson(parameter, StaticValue.MICROLESSON_GET_COVERLIST, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 微课的片头片尾
     */
    public static String getOpeningList() {
        String result = null;
        try {
            // A null map is passed, so the opening list is requested with no paging and no type,
            // unlike getCoverList.
            result = HttpCon.getJson(null, StaticValue.MICROLESSON_GET_GETOPENINGLIST, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
