/*
 * Wallet operations: reading the learn-bean balance, listing transactions, binding a bank card,
 * withdrawing, loading recharge packages and starting WeChat or Alipay payments. The network
 * methods pass params and an action name to getDataListFirst. The balance and record calls also
 * parse the balance into CurrUserData inside onSuccessSub and format amounts there before
 * forwarding to the caller's onSuccessSub. showAliPay runs the blocking PayTask on a new thread
 * and posts its result map to the caller's Handler with what set to SDK_PAY_FLAG, which the
 * Handler checks to recognize it.
 */
package com.bratanor.xst.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.WXUtil;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.AliPayVo;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.MyWalletBankVo;
import com.bratanor.xst.model.MyWalletRechargeRespVo;
import com.bratanor.xst.model.MyWalletRecordRespVo;
import com.bratanor.xst.model.MyWalletRecordVo;
import com.bratanor.xst.model.WXPayVo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;

/**
 * 我的钱包辅助类
 */
public class MyWalletHelper extends BaseHttpHelper {
    private static final String TAG = MyWalletHelper.class.getSimpleName();
    /**
     * 学豆:人民币 比例
     */
    public static final int RATIO = 10;
    /**
     * Message.what value carried by the Alipay result that showAliPay posts.
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Reads the balance record and caches mNum, parsed as a float, as the user's learn-bean
     * balance before forwarding it.
     */
    public static Subscription getLearnBeanOverage(final DataCallback<MyWalletRecordVo> callback) {
        return getDataListFirst(null, "recharge!getLearnBean", MyWalletRecordVo.class, new DataCallback<MyWalletRecordVo>() {
            @Override
            public void onSuccessSub(MyWalletRecordVo data) {
                try {
                    // A non-numeric value is logged and the cached balance keeps its previous
                    // value; the data is still forwarded below.
                    CurrUserData.getInstance().setLearnBeanOverage(Float.parseFloat(data.mNum));
                } catch (NumberFormatException e) {
                    L.e(TAG, "学豆余额转float失败!!!");
                }
                callback.onSuccessSub(data);
            }

            @Override
            public void onSuccessMain(MyWalletRecordVo data) {
                callback.onSuccessMain(data);
            }

            @Override
            public void onFail(YGException exception) {
                callback.onFail(exception);
            }
        });
    }


    /**
     * 获取交易记录列表
     */
    public static Subscription getRecordList(int pageIndex, final DataCallback<MyWalletRecordRespVo> callback) {
        // pageIndex is sent as given, and the page size is fixed at 30.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("pageIndex", String.valueOf(pageIndex));
        reqParams.put("pageSize", "30");
        return getDataListFirst(reqParams, "recharge!myPurse", MyWalletRecordRespVo.class, new DataCallback<MyWalletRecordRespVo>() {
            @Override
            public void onSuccessSub(MyWalletRecordRespVo data) {
                try {
                    // The page's mOverage refreshes the cached balance in the same way as
                    // getLearnBeanOverage.
                    CurrUserData.getInstance().setLearnBeanOverage(Float.parseFloat(data.mOverage));
                } catch (NumberFormatException e) {
                    L.e(TAG, "学豆余额转float失败!!!");
                }
                //格式化数据
                if (!ListUtils.isEmpty(data.mRecordList)) {
                    //格式化小数位
                    for (MyWalletRecordVo vo : data.mRecordList) {
                        String num = vo.mNum;
                        try {
                            // Amounts are rewritten in place with two decimals in the device
                            // locale: type 2 gets "+" and types 1, 3, 4 and 5 get "-"; for
                            // example, mNum "5" with type 1 becomes "-5.00", and other types keep
                            // their original string.
                            float floatNum = Float.parseFloat(num);
                            switch (vo.mType) {
                                case 2:
                                    vo.mNum = "+" + String.format(Locale.getDefault(), "%.2f", floatNum);
                                    break;
                                case 1:
                                case 3:
                                case 4:
                                case 5:
                                    vo.mNum = "-" + String.format(Locale.getDefault(), "%.2f", floatNum);
                                    break;
                                default:
                                    //不处理
                                    break;
                            }
                        } catch (Exception e) {
                            // Catching Exception means one unparsable amount is logged and left as
                            // is without stopping the loop over the other records.
                            L.e(TAG, "交易记录转float失败!!!" + num);
                        }
                    }

                }
                callback.onSuccessSub(data);
            }

            @Override
            public void onSuccessMain(MyWalletRecordRespVo data) {
                callback.onSuccessMain(data);
            }

            @Override
            public void onFail(YGException exception) {
                callback.onFail(exception);
            }
        });
    }

    /**
     * 是否已绑定银行卡
     */
    public static Subscription isBondBankCard(final DataCallback<MyWalletBankVo> callback) {
        // Sends no parameters; the reply describes the bank card binding.
        return getDataListFirst(null, "recharge!isBondBankCard", MyWalletBankVo.class, callback);
    }

    /**
     * 绑定银行卡信息
     */
    public static Subscription bindBankCard(String userName, String cardNo, final DataCallback<BaseRespVo> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("userName", userName); // 姓名
        reqParams.put("bankCard", cardNo); // 银行卡
        // Name and card number go as plain request fields.
        return getDataListFirst(reqParams, "recharge!bindingBankCard", BaseRespVo.class, callback);
    }

    /**
     * 提现
     */
    public static Subscription withdraw(String bankCard, String learnBean, final DataCallback<BaseRespVo> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("bankCard", bankCard); // 银行卡
        // learnBean is sent as the caller's string, unchanged.
        reqParams.put("learnBean", learnBean);
        return getDataListFirst(reqParams, "recharge!earnings", BaseRespVo.class, callback);
    }

    /**
     * 获取充值套餐
     */
    public static Subscription getRechargeMeal(DataCallback<MyWalletRechargeRespVo> callback) {
        return getDataListFirst(null, "recharge!myRecharge", MyWalletRechargeRespVo.class, callback);
    }

    /**
     * 生成订单 获取微信支付的一些信息
     */
    public static Subscription createWechatPay(int setMealId, DataCallback<WXPayVo> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("setMealId", String.valueOf(setMealId));
        return getDataListFirst(reqParams, "recharge!wechatPay", WXPayVo.class, callback);
    }

    /**
     * 支付接口
     */
    public static void showWXPay(WXPayVo vo) {
        // 微信支付
        boolean flag = WXUtil.getInstance().showWXPay(vo.getOrder().getAppId(),
                vo.getOrder().getPartnerId(), vo.getOrder().getPrepayId(),
                vo.getOrder().getNonceStr(), vo.getOrder().getTimestamp() + "",
                vo.getOrder().getPackage(), vo.getOrder().getSign());
        // The boolean from WXUtil is only written to the debug log; showWXPay returns nothing to
        // its caller.
        L.d(TAG, "微信支付请求=" + flag);
    }

    /**
     * 创建支付宝支付订单
     */
    public static Subscription createAliPay(int setMealId, DataCallback<AliPayVo> callback) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("setMealId", String.valueOf(setMealId));
        return getDataListFirst(reqParams, "recharge!alipayPay", AliPayVo.class, callback);
    }

    /**
     * 调起支付宝支付窗口
     */
    public static void showAliPay(final Activity activity, final String payInfo, final Handler mHandler) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, which is why it runs on a worker thread;
                // true asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                // obtainMessage takes a pooled Message targeted at mHandler, so the result map is
                // handled on that Handler's own thread.
                Message msg = mHandler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // A new plain thread per call, with no reference kept to it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
