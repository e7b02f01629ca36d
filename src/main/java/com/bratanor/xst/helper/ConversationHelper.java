/*
 * Sends the two server requests for a class's pinned message: XST1508 reads it and XST1507 sets or
 * clears it. Both go through BaseHttpHelper.getDataListFirst with the class id under CLSID.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.TopMessageVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class ConversationHelper {
    //获取置顶信息
    public static Subscription getTopMessage(String cls_id, BaseHttpHelper.DataCallback<TopMessageVo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("CLSID", cls_id);

        return BaseHttpHelper.getDataListFirst(params, "XST1508", TopMessageVo.class, callback);
    }

    //设置置顶信息
    public static Subscription setTopMessage(String cls_id, String msg_info, BaseHttpHelper.DataCallback<BaseRespVo> callback) {
        //XST1507
        Map<String, String> params = new HashMap<>();
        params.put("CLSID", cls_id);
        // A non-null msg_info, even an empty one, sends TYPE 0 with MESSAGE. Null sends TYPE 1
        // with no MESSAGE.
        if (msg_info != null) {
            params.put("TYPE", "0");
            params.put("MESSAGE", msg_info);
        } else {
            params.put("TYPE", "1");
        }

        return BaseHttpHelper.getDataListFirst(params, "XST1507", BaseRespVo.class, callback);
    }
}
