/*
 * Creates a live room through PanguManager on a server whose clock runs one hour ahead, then asks
 * MNTimeShiftPlayer for the room's info. The room creation is bracketed by local timestamps, and
 * the reported begin time must fall inside that window. That only holds if the player measured the
 * clock difference and subtracted it. The test also checks the live url the player keeps and the
 * error reported for an unknown room. The wait helpers idle the main looper until a callback
 * arrives.
 */
package com.seldenex.pangu.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bratanor.xst.AppDriver;
import com.seldenex.pangu.bean.MNLiveDataBean;
import com.seldenex.pangu.listener.IMNCreateLiveCallback;
import com.seldenex.pangu.player.listener.IMNOnGetLiveInfoListener;
import com.seldenex.pangu.utils.PanguManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** 直播开始时间从直播服务器的时钟换到本机时钟：时间差取两次单程差的平均。 */
@RunWith(RobolectricTestRunner.class)
public class MNTimeShiftPlayerTest {

    /** 直播服务器的时钟比本机快一小时 */
    private static final long OFFSET = 3600 * 1000L;

    private StandInServer mServer;
    private MNTimeShiftPlayer mPlayer;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInServer(0).start();
        // Set before any request, so every server time in this test carries the offset.
        mServer.getData().root().addProperty("liveServerClockOffset", OFFSET);
        AppDriver.pointAppAt(mServer.getBaseUrl());
        mPlayer = new MNTimeShiftPlayer(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Releases the player before stopping the server it talks to.
        mPlayer.releaseTimeShift();
        mServer.stop();
    }

    @Test
    public void theBeginTimeIsMovedOntoTheLocalClock() throws Exception {
        long before = System.currentTimeMillis();
        MNLiveDataBean live = createLive(RuntimeEnvironment.getApplication());
        long after = System.currentTimeMillis();

        Info info = new Info();
        mPlayer.getTimeShiftInfoWithLiveID(live.id, info);
        await(info);
        assertNull(info.error);
        assertTrue(mPlayer.hasDelta());
        // The measured delta may differ from the one-hour offset by up to 2000 ms, which leaves
        // room for the request time in the two one-way differences.
        assertEquals(OFFSET, mPlayer.getDelta(), 2000);
        // Example: a room created at local time T is stamped T+3600000 by the server; subtracting
        // a delta near 3600000 gives about T, which lies inside [before-2000, after+2000].
        // Unconverted, it would be an hour late and fail.
        assertTrue("开始时间 " + info.beginTime + " 不在 " + before + ".." + after,
                info.beginTime >= before - 2000 && info.beginTime <= after + 2000);
        assertEquals(live.play_url, mPlayer.getLiveUrl());

        Info missing = new Info();
        // For an unknown id, onGetLiveInfoFail gets step "1" and code "404", which Info joins into
        // "1 404".
        mPlayer.getTimeShiftInfoWithLiveID("999", missing);
        await(missing);
        assertEquals("1 404", missing.error);
    }

    private static MNLiveDataBean createLive(Context context) throws InterruptedException {
        final MNLiveDataBean[] out = new MNLiveDataBean[1];
        final boolean[] done = new boolean[1];
        // The failure callback only sets done, so a refused creation ends the wait at once and is
        // reported by the null check below.
        PanguManager.getInstance().createLive(context, "live-account@mail.example", "PANGU_PASSWORD_PLACEHOLDER",
                "数学课直播", "1", "20003", new IMNCreateLiveCallback() {
                    @Override
                    public void onLiveCreatedSuccess(MNLiveDataBean bean) {
                        out[0] = bean;
                        done[0] = true;
                    }

                    @Override
                    public void onLiveCreatedFailed(String code, String msg) {
                        done[0] = true;
                    }
                });
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("没有创建直播间", out[0] != null);
        return out[0];
    }

    private static void await(Info info) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Counts calls rather than using a flag, so either callback ends the wait.
        while (info.calls == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("没有直播间信息的结果", info.calls > 0);
    }

    private static class Info implements IMNOnGetLiveInfoListener {
        /**
         * volatile so that a count written from another thread is seen by the wait loop.
         */
        volatile int calls;
        long beginTime;
        String error;

        @Override
        public void onGetLiveInfoSuc(long beginTime) {
            this.beginTime = beginTime;
            calls++;
        }

        @Override
        public void onGetLiveInfoFail(String step, String errorCode, String errorMsg) {
            error = step + " " + errorCode;
            calls++;
        }
    }
}
