/*
 * Fetches the data for a user's space, which is its header information, its activity list and its
 * micro-lesson listing. Each method builds a parameter map and passes it to HttpCon.getJson with a
 * literal endpoint string and 0. Any exception is caught and printed, which leaves a null result,
 * and the class keeps no state between calls.
 */
package com.bratanor.xst.helper.session;

import com.bratanor.httpclient.HttpCon;
import com.bratanor.xst.model.request.GetHomepageActivityListRequest;
import com.bratanor.xst.model.request.GetUserInfoRequest;

import java.util.HashMap;
import java.util.Map;

public class HomepageSession {

    /**
     * 微小空间头部信息
     *
     * @param request
     */
    public String getHomepageUserInfo(GetUserInfoRequest request) {

        Map<String, String> parameter = new HashMap<>();

        // accessUserId sets whose space is fetched and is put exactly as the request supplies it.
        parameter.put("accessUserId", request.getAccessUserId());

        String result = null;
        try {
            result = HttpCon.getJson(parameter, "homepage!getUserInfo", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 微小空间活动列表
     *
     * @param request
     */
    public String getHomepageActivityList(GetHomepageActivityListRequest request) {
        Map<String, String> parameter = new HashMap<>();

        parameter.put("createBy", request.getCreateBy());
        // pageIndex is put directly, with no + "" conversion, so the request's getter must already
        // return text; the page size is fixed at 30.
        parameter.put("pageIndex", request.getPageIndex());
        parameter.put("pageSize","30");
        String result = null;
        try {
            result = HttpCon.getJson(parameter, "homepage!getHomepageActivityList", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }


    /**
     * 微小空间微课信息
     *
     * @param request
     */
    public String getUserMicrolessonSpace(GetUserInfoRequest request) {

        Map<String, String> parameter = new HashMap<>();
        parameter.put("accessUserId", request.getAccessUserId());
        parameter.put("pageIndex", request.getPageIndex() + "");
        parameter.put("pageSize", "30");
        String result = null;
        try {
            // Unlike the other two methods, this endpoint is given as a path starting with a slash
            // rather than an action name, and the GetUserInfoRequest is reused with a page index
            // added.
            result = HttpCon.getJson(parameter, "/yw-miscro-web/miscro/getAccessUserMiscroSpace", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
