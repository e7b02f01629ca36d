package com.bratanor.xst.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratanor.xst.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        mApp.finish();
        mServer.stop();
    }

    @Test
    public void aParentSeesTheBalanceAndTheWalletAnswersNotSupported() {
        MyJobTest.toMy(mApp, "13900000002");
        assertEquals("125.5学豆", ((TextView) mApp.view("tv_learn_bean_num")).getText().toString());
        assertEquals("36", ((TextView) mApp.view("tv_points")).getText().toString());

        mApp.click("ll_my_wallet");
        mApp.settle(500);
        assertTrue(mApp.describe(), mApp.current() instanceof HjyMyWalletActivity);
        assertNotNull(mApp.describe(), mApp.viewWithText("暂不支持此功能"));
    }
}
