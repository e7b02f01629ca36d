/*
 * Lists the meal packages for a child and lets the user pay for one with WeChat, Alipay or bean
 * balance. The child comes from the launching intent, and its id is used both to load the packages
 * and to create each payment. The adapter reports the chosen payment index and package. Each
 * payment callback resets the adapter's submit button first. Success comes back in one of three
 * ways: a WXEvent over EventBus for WeChat, a handler message for Alipay, or a direct status for
 * beans. Every success path goes through rechargeDone, which returns RESULT_OK to the fragment
 * that started the screen.
 */
package com.bratanor.xst.activity.my;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.pay.demo.PayResult;
import com.bratanor.util.ListUtils;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.ProgressWebViewActivity;
import com.bratanor.xst.adapter.ChildMealAdapter;
import com.bratanor.xst.eventbus.WXEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MyChildHelper;
import com.bratanor.xst.helper.MyWalletHelper;
import com.bratanor.xst.model.AliPayVo;
import com.bratanor.xst.model.ChildInfoVo;
import com.bratanor.xst.model.ChildMealVo;
import com.bratanor.xst.model.OperateRespVo;
import com.bratanor.xst.model.WXPayVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChildMealActivity extends YGFrameBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the ChildInfoVo. It is read back with getParcelableExtra.
     */
    private static final String EXTRA_CHILD_INFO = "name_key";
    RecyclerView mRvMeal;
    private ChildInfoVo mChildInfo;
    /**
     * Shared by reference with the adapter, so loadData fills this list and then notifies the
     * adapter instead of handing over a new one.
     */
    private List<ChildMealVo> mDataList = new ArrayList<>();
    private ChildMealAdapter mAdapter;

    @Override
    public void onDestroy() {
        // Balances the EventBus registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Started for a result so the calling fragment learns through RESULT_OK that payment
     * succeeded.
     */
    public static void startForResult(Fragment fragment, ChildInfoVo child, int code) {
        Intent intent = new Intent(fragment.getActivity(), ChildMealActivity.class);
        intent.putExtra(EXTRA_CHILD_INFO, child);
        fragment.startActivityForResult(intent, code);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_recycler_view;
    }

    @Override
    public void initViews() {
        mToolbar.setTitle("开通");
        mChildInfo = getIntent().getParcelableExtra(EXTRA_CHILD_INFO);
        // Without a child, the method returns before the adapter, the EventBus registration and
        // the data load. The screen then has no list and no WXEvent delivery.
        if (mChildInfo == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvMeal.setLayoutManager(layoutManager);
        mAdapter = new ChildMealAdapter(mDataList, new ChildMealAdapter.Callback() {
            @Override
            public void toAgreement() {
                ProgressWebViewActivity.start(ChildMealActivity.this, null, "file:///android_asset/child_meal_agreement.html");
            }

            @Override
            public void submit(int checkedIndex, ChildMealVo meal) {
                // The adapter's index picks the channel: 0 is WeChat, 1 is Alipay, 2 is bean
                // balance. Any other index does nothing.
                if (checkedIndex == 0) {
                    wechatPay(meal);
                } else if (checkedIndex == 1) {
                    aliPay(meal);
                } else if (checkedIndex == 2) {
                    promptLearnBeanPay(meal);
                }
            }
        });
        mRvMeal.setAdapter(mAdapter);
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    private void loadData() {
        showLoading();
        addToSubscriptionList(MyChildHelper.getChildMealList(mChildInfo.mChildId, new BaseHttpHelper.DataListCallback<ChildMealVo>() {
            @Override
            public void onSuccessMain(List<ChildMealVo> t) {
                // An empty or null list shows the no-data error and removes the retry listener, so
                // that error cannot be retried.
                if (ListUtils.isEmpty(t)) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                    setErrorOnClickListener(null);
                } else {
                    showContent();
                    // Appends to the shared list, so the list holds what the loads have returned
                    // so far.
                    mDataList.addAll(t);
                    mAdapter.notifyDataListChanged();
                }
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                // Re-arms this activity as the error listener, so the error button calls loadData
                // again through onClick.
                setErrorOnClickListener(ChildMealActivity.this);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // The only click this listener handles is the error view's retry button.
        if (v.getId() == R.id.btn_yg_err) {
            loadData();
        }
    }

    /**
     * 微信支付
     *
     */
    private void wechatPay(ChildMealVo meal) {
        addToSubscriptionList(MyChildHelper.createWechatPay(mChildInfo.mChildId, meal.mMealId, new BaseHttpHelper.DataCallback<WXPayVo>() {
            @Override
            public void onSuccessMain(WXPayVo t) {
                // The result arrives later as a WXEvent. Here the order is only handed to the
                // WeChat payment UI.
                mAdapter.resetSubmitBtn();
                MyWalletHelper.showWXPay(t);
            }

            @Override
            public void onFail(YGException e) {
                mAdapter.resetSubmitBtn();
                getYGDialog().setAlert(e.getMessage()).show();
            }
        }));
    }

    /**
     * ALIPAY
     */
    private void aliPay(ChildMealVo meal) {
        addToSubscriptionList(MyChildHelper.createAliPay(mChildInfo.mChildId, meal.mMealId, new BaseHttpHelper.DataCallback<AliPayVo>() {
            @Override
            public void onSuccessMain(AliPayVo vo) {
                mAdapter.resetSubmitBtn();
                // mSafeHandler receives the Alipay outcome, which handleMessage reads as message
                // 1.
                MyWalletHelper.showAliPay(ChildMealActivity.this, vo.getStr(), mSafeHandler);
            }

            @Override
            public void onFail(YGException e) {
                mAdapter.resetSubmitBtn();
                getYGDialog().setAlert(e.getMessage()).show();
            }
        }));
    }

    /**
     * 提示套餐学豆支付
     */
    private void promptLearnBeanPay(final ChildMealVo meal) {
        // Charges 10 beans per yuan, rounded to 4 decimals. For example, 12.5 becomes 1250000
        // after multiplying by 100000, stays 1250000 when rounded, and is divided by 10000 to give
        // 125.0.
        float beans = (float) Math.round(meal.mAmount * 10 * 10000) / 10000;
        // The first listener only resets the submit button. The second starts the actual bean
        // payment.
        getYGDialog().setConfirm("学豆余额支付", "套餐价格：" + meal.mAmount + "元\r\n所需学豆：" + beans + "学豆", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.resetSubmitBtn();
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                learnBeanPay(meal);
            }
        }).show();
    }

    /**
     * 套餐学豆支付
     *
     */
    private void learnBeanPay(ChildMealVo meal) {
        addToSubscriptionList(MyChildHelper.createLearnBeanPay(mChildInfo.mChildId, meal.mMealId, new BaseHttpHelper.DataCallback<OperateRespVo>() {
            @Override
            public void onSuccessMain(OperateRespVo t) {
                mAdapter.resetSubmitBtn();
                // Only status 1 counts as paid. Any other status shows a failure alert and keeps
                // the screen open.
                if (t.getStatus() == 1) {
                    rechargeDone();
                } else {
                    getYGDialog().setAlert("支付失败").show();
                }
            }

            @Override
            public void onFail(YGException e) {
                mAdapter.resetSubmitBtn();
                getYGDialog().setAlert(e.getMessage()).show();
            }
        }));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj is expected to be a Map of Alipay result fields, cast unchecked.
                PayResult alipayResult = new PayResult((Map<String, String>) msg.obj);
                alipayResult.getResult();
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultStatus = alipayResult.getResultStatus();
                /* 类型（整型）说明：9000->支付成功  8000->正在处理中  4000->订单支付失败  6004->用户切换到其它支付方式或支付的过程中点击了取消支付  5000->订单重复提交  6001->用户点击了取消支付并返回  6002->网络连接出错*/
                if (TextUtils.equals(resultStatus, "9000")) {
                    rechargeDone();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    //todo 支付结果确认中 暂忽略
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    //todo 支付失败 暂忽略
                } else if (TextUtils.equals(resultStatus, "6004")) {//todo 支付已取消 暂忽略
                } else if (TextUtils.equals(resultStatus, "5000")) {//todo 支付订单重复提交 暂忽略
                } else if (TextUtils.equals(resultStatus, "6001")) {//todo 用户主动取消 暂忽略
                } else if (TextUtils.equals(resultStatus, "6002")) {//todo 网络连接错误 暂忽略
                } else {
                    return super.handleMessage(msg);
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        // Reached for every handled Alipay status, so the message counts as consumed.
        return true;
    }

    private void rechargeDone() {
        T.show("支付成功");
        // Set before finish so the calling fragment's onActivityResult receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 接收微信支付消息通知
     *
     */
    public void onEventMainThread(WXEvent event) {
        // Delivered on the main thread. Failure and cancel only show a toast and leave the screen
        // open for another attempt.
        switch (event.getType()) {
            case PAY_SUCC:
                rechargeDone();
                break;
            case PAY_FAIL:
                showYgToast("支付失败", false);
                break;
            case PAY_CANCEL:
                showYgToast("支付取消", false);
                break;
            default:
                break;
        }
    }
}
