/*
 * Serves the help center through getDataListFirstWithRetry: home modules, a paged question list
 * for one module, and a heat update for a question. The home and list responses are unwrapped to
 * their mList before reaching the DataListCallback. getHomeList also prefixes question names with
 * a running number in onSuccessSub. onSuccessMain then passes on the mList of that same response
 * object.
 */
package com.bratanor.xst.helper;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.HelpCenterModuleVo;
import com.bratanor.xst.model.HelpCenterQuesVo;
import com.bratanor.xst.model.response.HelpCenterHomeRespVo;
import com.bratanor.xst.model.response.HelpCenterMoreRespVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 帮助中心Helper
 */
public class HelpCenterHelper extends BaseHttpHelper {


    /**
     * 帮助中心动态模块
     *
     * @param callback
     */
    public static Subscription getHomeList(final DataListCallback<HelpCenterModuleVo> callback) {
        return getDataListFirstWithRetry(null, "helpCenter!userHelp", HelpCenterHomeRespVo.class, new DataCallback<HelpCenterHomeRespVo>() {

            @Override
            public void onSuccessSub(HelpCenterHomeRespVo data) {
                //跳过第一个模块，其余模块的问题名前加上从1开始的序号
                if (data.mList != null && data.mList.size() > 1) {
                    for (int i = 1; i < data.mList.size(); i++) {
                        HelpCenterModuleVo vo = data.mList.get(i);
                        // Null modules and modules without questions are skipped. Numbering
                        // restarts at 1 in each module.
                        if (vo != null && !ListUtils.isEmpty(vo.mList)) {
                            for (int j = 0; j < vo.mList.size(); j++) {
                                HelpCenterQuesVo questionVo = vo.mList.get(j);
                                // The name read here belongs to the same object as questionVo, so
                                // the number is prepended to whatever name the question currently
                                // holds.
                                questionVo.mName = (j + 1) + "." + data.mList.get(i).mList.get(j).mName;
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccessMain(HelpCenterHomeRespVo data) {
                // mList is passed on as is, so it can be null because the check above allows that.
                callback.onSuccessMain(data.mList);
            }

            @Override
            public void onFail(YGException e) {
                callback.onFail(e);
            }
        });
    }


    /**
     * 帮助中心内容列表
     *
     * @param callback
     */
    public static Subscription getMoreList( int moduleId, int pageIndex, final DataListCallback<HelpCenterQuesVo> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("moduleId", String.valueOf(moduleId));
        param.put("pageIndex", String.valueOf(pageIndex));
        // Each page holds up to 30 questions of the given module.
        param.put("pageSize", "30");
        return getDataListFirstWithRetry(param, "helpCenter!userHelpMoreList", HelpCenterMoreRespVo.class, new DataCallback<HelpCenterMoreRespVo>() {

            @Override
            public void onSuccessMain(HelpCenterMoreRespVo data) {
                callback.onSuccessMain(data.mList);
            }

            @Override
            public void onFail(YGException e) {
                callback.onFail(e);
            }
        });
    }


    /**
     * 帮助中心更新问题热度
     *
     * @param callback
     */
    public static Subscription updtHot(int pmId, DataCallback<BaseRespVo> callback) {
        Map<String, String> param = new HashMap<>();
        // The id arriving as pmId is sent under the key quesId.
        param.put("quesId", String.valueOf(pmId));
        return getDataListFirstWithRetry(param, "helpCenter!updateUserHelpHeat", BaseRespVo.class, callback);
    }


}
