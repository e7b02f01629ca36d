/*
 * Wraps the child and meal-package endpoints. Each method builds a params map from the student id
 * and, for purchases, the package id as a string, then hands it with an action name and a result
 * class to the base helper. The returned Subscription lets the caller cancel the request. Child
 * info uses the retrying list call and the package list uses the plain list call. The three
 * purchase methods use getDataListFirst, whose callback takes a single object instead of a list.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.model.AliPayVo;
import com.bratanor.xst.model.ChildInfoVo;
import com.bratanor.xst.model.ChildMealVo;
import com.bratanor.xst.model.OperateRespVo;
import com.bratanor.xst.model.WXPayVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 我的孩子辅助类
 */
public class MyChildHelper extends BaseHttpHelper {
    /**
     * 查询当前的所有孩子
     */
    public static Subscription getAllChild(DataListCallback<ChildInfoVo> callback) {
        // Sends no parameters and uses the retrying variant, unlike getChildMealList.
        return getDataListWithRetry(null, "mine!getAllChildInfo", ChildInfoVo.class, callback);
    }

    /**
     * 查询孩子的当前套餐
     */
    public static Subscription getChildMealList(String stuId, DataListCallback<ChildMealVo> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("stuId", stuId);//学生ID
        // Plain list call, so a failure is not retried here.
        return getDataList(reqParams, "payPackage!getStuPackages", ChildMealVo.class, callback);
    }

    /**
     * 创建微信套餐购买
     */
    public static Subscription createWechatPay(String stuId, int setMealId, DataCallback<WXPayVo> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("stuId", stuId);//学生ID
        // setMealId is sent as its decimal string; for example, 12 becomes "12".
        reqParams.put("setMealId", String.valueOf(setMealId));//套餐ID
        return getDataListFirst(reqParams, "recharge!wechatPayPackage", WXPayVo.class, callback);
    }

    /**
     * 创建支付宝套餐
     */
    public static Subscription createAliPay(String stuId, int setMealId, DataCallback<AliPayVo> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("stuId", stuId);//学生ID
        reqParams.put("setMealId", String.valueOf(setMealId));//套餐ID
        // Same parameters as createWechatPay; only the action name and the result type differ.
        return getDataListFirst(reqParams, "recharge!alipayPayPackage", AliPayVo.class, callback);
    }

    /**
     * 学豆抵扣套餐
     */
    public static Subscription createLearnBeanPay(String stuId, int setMealId, DataCallback<OperateRespVo> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("stuId", stuId);//学生ID
        reqParams.put("setMealId", String.valueOf(setMealId));//套餐ID
        // Same parameters again; the server replies with an operation result instead of payment
        // data.
        return getDataListFirst(reqParams, "recharge!beanDeductionPackage", OperateRespVo.class, callback);
    }
}
