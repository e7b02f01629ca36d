/*
 * Checks a token: the token goes as the Token field to the CHK_OAUTH2 action through the inherited
 * getData, the parsed user info goes to the callback, and the Subscription cancels the request.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.model.HjyUserInfoVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 签名认证辅助类
 */
public class OauthHelper extends HjySoapHelper {
    /**
     * 签名认证
     */
    public static Subscription oauth(String token, final DataCallback<HjyUserInfoVo> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("Token", token);
        return getData(reqParams, "CHK_OAUTH2", HjyUserInfoVo.class, callback);
    }


}
