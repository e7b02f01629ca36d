/*
 * Holds fixed endpoint strings and identifiers for an external OAuth service and a SOAP web
 * service. The authorize, token and API URLs are all built by appending paths to HJY_DOMAIN, so
 * changing that constant moves every one of them. The redirect URI inside both OAuth URLs must
 * match HJY_REDIRECT_URI, because the token exchange of the authorization code flow checks it
 * against the authorize request. The WSDL constants give the service description location,
 * namespace and method name.
 */
package com.bratanor.xst.data;

public class HjyConstData {
    public static final String HJY_DOMAIN = "https://edu.10086.cn/test-oauth";
    /**
     * This is the authorize step: it asks for a code (response_type=code), which HJY_OAUTH_2 then
     * exchanges for a token.
     */
    public static final String HJY_OAUTH_1 = HJY_DOMAIN + "/oauth/authorize?response_type=code&client_id=YOUR_CLIENT_ID&" +
            "redirect_uri=http://portal.example/web/pages/hejiaoyu/hejiaoyu.jsp";
    public static final String HJY_OAUTH_2 = HJY_DOMAIN + "/oauth/token?grant_type=authorization_code&" +
            "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&redirect_uri=http://portal.example/web/pages/hejiaoyu/hejiaoyu.jsp";
    public static final String HJY_USER_INFO = HJY_DOMAIN + "/openapi/base/user/user_info";
    public static final String HJY_USER_ROLE = HJY_DOMAIN + "/openapi/base/user/current_role";
    public static final String HJY_PAYMENT_TOTAL = HJY_DOMAIN + "/openapi/payment/total?terminalType=4";
    public static final String HJY_REDIRECT_URI = "http://portal.example/web/pages/hejiaoyu/hejiaoyu.jsp";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";//app_id;
    public static final String PERFORM_CODE = "hcykt";//和教育专区
    public static final String LOGIN = "XST11002";

    public static final String PLATFORM_KEY = "YOUR_PLATFORM_KEY";
    public static final String WSDL_NAMESPACE = "http://www.cmcc.com/edu/";
    public static final String WSDL_URL = "http://203.0.113.10:18140/services/eduSOAP?wsdl";
    public static final String WSDL_METHOD_NAME = "EDU";

}
