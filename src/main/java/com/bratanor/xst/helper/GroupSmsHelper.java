/*
 * Makes the group text-message server calls. getRecordList pages through sent records with
 * pageSize 30 through getDataListWithRetry. submit posts content for a group and turns the generic
 * BaseRespVo status into an OperateCallback success or failure.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.GroupSmsVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class GroupSmsHelper extends BaseHttpHelper {

    /**
     * 查询短信记录
     * @param groupId
     * @param pageIndex
     * @param callback
     */
    public static Subscription getRecordList(String groupId, int pageIndex, DataListCallback<GroupSmsVo> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("groupId", groupId);
        // pageIndex is sent as its decimal text, for example 3 becomes "3".
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", "30");
        return getDataListWithRetry(param, "sendMsg!getSendMsgRecord", GroupSmsVo.class, callback);
    }

    /**
     * 提交短信内容
     * @param clazzId
     * @param content
     * @param operateCallback
     */
    public static Subscription submit(String clazzId, String content, final OperateCallback operateCallback) {
        Map<String, String> param = new HashMap<>();
        // The class id is sent under the key groupId, the same key getRecordList uses.
        param.put("groupId", clazzId);
        param.put("content", content);
        return getDataListFirst(param, "sendMsg", BaseRespVo.class, new DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessMain(BaseRespVo data) {
                // Status 0 reports success with a null message, and status 1 reports
                // RET_OPERATE_FAIL. Any other status reaches neither callback method, so the
                // caller is not notified.
                switch (data.getStatus()) {
                    case 0:
                        operateCallback.onSuccessMain(null);
                        break;

                    case 1:
                        operateCallback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
                        break;
                }
            }

            @Override
            public void onFail(YGException e) {
                // Request-level failures are forwarded unchanged.
                operateCallback.onFail(e);
            }
        });
    }
}
