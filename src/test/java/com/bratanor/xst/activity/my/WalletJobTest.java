/*
 * Runs the wallet parts of the "my" page against a server. setUp starts the server before building
 * the driver that is given it, and tearDown finishes the app before stopping that server. One test
 * reads the balance and points and opens the wallet entry. The other buys a child's package twice:
 * first by WeChat, which leaves the order unpaid, then by learn beans. It then checks the order
 * statuses and the balance the server stored. Every read of server data holds the data store's
 * lock.
 */
package com.bratanor.xst.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.bratanor.xst.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DataStore;
import standin.StandInServer;

/**
 * The wallet from "my": the learn-bean balance and points the server holds for the user, and the
 * wallet entry, which this (hjy) flavor answers with its own "not supported" screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
    private StandInServer mServer;
    private AppDriver mApp;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInServer(0).start();
        mApp = new AppDriver(mServer);
        mApp.launch();
    }

    @After
    public void tearDown() {
        // The app is finished while its server is still running; the server is stopped only after
        // that.
        mApp.finish();
        mServer.stop();
    }

    @Test
    public void aParentSeesTheBalanceAndTheWalletAnswersNotSupported() {
        MyJobTest.toMy(mApp, "13900000002");
        assertEquals("125.5学豆", ((TextView) mApp.view("tv_learn_bean_num")).getText().toString());
        assertEquals("36", ((TextView) mApp.view("tv_points")).getText().toString());

        mApp.click("ll_my_wallet");
        // Waits 500 ms so the wallet screen has opened before the current activity is checked.
        mApp.settle(500);
        assertTrue(mApp.describe(), mApp.current() instanceof HjyMyWalletActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("暂不支持此功能"));
    }

    @Test
    public void aParentBuysAChildsPackageUnpaidByWechatThenWithLearnBeans() {
        // 我的：两个孩子；点孩子打开其套餐，微信下单（未付），再用学豆付清
        MyJobTest.toMy(mApp, "13900000002");
        assertNotNull(mApp.describe(), mApp.viewWithText("刘子萱"));
        assertNotNull(mApp.viewWithText("【已到期】"));
        mApp.clickText("刘子涵");
        mApp.settle(1000);
        assertTrue(mApp.describe(), mApp.current() instanceof ChildMealActivity);
        mApp.clickText("课堂直播 一个月");
        ((CheckBox) mApp.view("cb_agreement")).setChecked(true);
        mApp.click("btn_submit");
        mApp.settle(1000);
        // The WeChat order is stored but stays "unpaid", and the app does not leave the package
        // screen.
        assertEquals("unpaid", order("wechat"));
        assertTrue(mApp.current() instanceof ChildMealActivity);

        // Switches the payment method to learn beans, then submits again and confirms in the
        // dialog before waiting for the payment.
        mApp.click("ctv_learn_bean");
        mApp.click("btn_submit");
        mApp.clickInDialog("确定");
        mApp.settle(1000);
        assertEquals("支付成功", AppDriver.lastToast());
        assertEquals("paid", order("bean"));
        assertTrue(mApp.describe(), mApp.current() instanceof MyHomeActivity);
        // Worked number: the balance shown before was 125.5 and the stored one is 25.5, so this
        // package cost 100 beans.
        synchronized (mServer.getData().lock()) {
            assertEquals("25.5", DataStore.str(mServer.getData().find("users", "id", "30002"), "learnBeanNum"));
        }
    }

    /** The status of the order the server stored for the given way of paying. */
    private String order(String payType) {
        // Finds the package order stored with this payType and returns its "status" field, reading
        // under the same lock as the balance check.
        synchronized (mServer.getData().lock()) {
            return DataStore.str(mServer.getData().find("packageOrders", "payType", payType), "status");
        }
    }
}
