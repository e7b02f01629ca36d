/*
 * Lists, adds and deletes collection entries. getMienList requests a page of 30, drops entries
 * without an id and passes the remaining list to the caller. favorite strips the file-server
 * address from the image url and content before sending. favorite and delete turn the server
 * status into a success message or a failure. Each method wraps the caller's callback in its own
 * and forwards failures unchanged.
 */
package com.bratanor.xst.helper;

import android.text.TextUtils;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.xst.model.MyCollectionRespVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 我的收藏页辅助类
 */
public class MyCollectionHelper extends BaseHttpHelper {
    /**
     * 获取收藏列表
     */

    public static Subscription getMienList(int pageIndex, String activityId, final DataListCallback<MienInfoVo> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("pageIndex", String.valueOf(pageIndex));
        reqParams.put("pageSize", "30");
        // An empty or null activityId leaves out the accessUserId parameter instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(activityId)) {
            reqParams.put("accessUserId", activityId);
        }
        // The response type is MyCollectionRespVo, but the caller wants only its list, so the
        // caller's list callback is adapted through this DataCallback.
        return getDataListFirstWithRetry(reqParams, "activity!activityCollectList",
                MyCollectionRespVo.class, new DataCallback<MyCollectionRespVo>() {
                    @Override
                    public void onSuccessMain(MyCollectionRespVo data) {
                        //过滤掉没有ID的条目
                        if (data.mActivityList != null) {
                            // Removing while moving forward needs i-- so the element shifted into
                            // slot i is checked too; with ids [a, "", "", b], removing index 1
                            // moves the second empty id to index 1, and the decrement rechecks it,
                            // leaving [a, b].
                            for (int i = 0; i < data.mActivityList.size(); i++) {
                                MienInfoVo vo = data.mActivityList.get(i);
                                if (StringUtil.isEmpty(vo.getId())) {
                                    data.mActivityList.remove(i);
                                    i--;
                                }

                            }
                        }
                        // When mActivityList is null, the caller's onSuccessMain receives null.
                        callback.onSuccessMain(data.mActivityList);
                    }

                    @Override
                    public void onFail(YGException exception) {
                        callback.onFail(exception);
                    }
                });
    }

    /**
     * 收藏操作
     *
     * @param operateCallback callback
     * @param source          用户ID
     * @param username        收藏人用户名
     * @param headurl         图片地址，尽量是一寸照
     * @param content         收藏内容
     * @param cttype          收藏类型
     * @param title           文章标题。
     */
    public static Subscription favorite(String source, String username, String headurl, String content, String cttype, String title, final OperateCallback operateCallback) {
        // replace removes every occurrence of the file-server url; a headurl made of that prefix
        // followed by img/a.jpg is sent as img/a.jpg.
        if (!StringUtil.isEmpty(headurl)) {
            headurl = headurl.replace(CurrUserData.getInstance().getFileServerUrl(), "");
        }
        if (!StringUtil.isEmpty(content)) {
            content = content.replace(CurrUserData.getInstance().getFileServerUrl(), "");
        }
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("SOURCE", source);
        reqParams.put("USERNAME", username);
        reqParams.put("HEADURL", headurl);
        reqParams.put("CONTENT", content);
        reqParams.put("CTTYPE", cttype);
        // TITLE is sent only when non-empty, while the other four fields are put even when null.
        if (!StringUtil.isEmpty(title)) {
            reqParams.put("TITLE", title);
        }
        return getDataListFirst(reqParams, "XST0250", BaseRespVo.class, new DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessMain(BaseRespVo vo) {
                // Status 0 reports a fixed success text and 1 reports RET_OPERATE_FAIL; any other
                // status calls neither method of operateCallback.
                switch (vo.getStatus()) {
                    case 0:
                        operateCallback.onSuccessMain("收藏成功");
                        break;
                    case 1:
                        operateCallback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFail(YGException exception) {
                operateCallback.onFail(exception);
            }
        });
    }


    /**
     * 删除
     *
     * @param operateCallback callback
     */
    public static Subscription delete(String mienId, final OperateCallback operateCallback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("COLID", mienId);
        // The collection entry's id travels as COLID.
        return getDataListFirst(reqParams, "XST0252",BaseRespVo.class, new DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessMain(BaseRespVo vo) {
                switch (vo.getStatus()) {
                    case 0:
                        operateCallback.onSuccessMain("删除成功");
                        break;
                    case 1:
                        // Unlike favorite, this failure carries its own message text besides the
                        // type.
                        operateCallback.onFail(new YGException(YGException.Type.RET_OPERATE_FAIL, "删除失败"));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFail(YGException exception) {
                operateCallback.onFail(exception);
            }
        });
    }
}
