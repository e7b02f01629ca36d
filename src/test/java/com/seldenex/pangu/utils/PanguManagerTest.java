/*
 * Calls PanguManager.createLive three times in one test: with a wrong password, with the right
 * one, then with a wrong one again. After each call it checks getExistLiveChannel. The remembered
 * push url stays null after the first refusal, equals the new room's push url after the success,
 * and is unchanged after the later failure. The test also checks that the server stored the room's
 * title and user id. create() waits for a callback by idling the main looper.
 */
package com.seldenex.pangu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bratanor.xst.AppDriver;
import com.google.gson.JsonObject;
import com.seldenex.pangu.bean.MNLiveDataBean;
import com.seldenex.pangu.listener.IMNCreateLiveCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DataStore;
import standin.StandInServer;

/** 创建直播间：成功时记下推流地址（继续直播用），失败时不动已记下的地址。 */
@RunWith(RobolectricTestRunner.class)
public class PanguManagerTest {

    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInServer(0).start();
        AppDriver.pointAppAt(mServer.getBaseUrl());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void aCreatedLiveKeepsItsPushUrlForContinuing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PanguManager manager = PanguManager.getInstance();

        Created refused = create(context, "wrong-password", "春游直播");
        assertEquals("404", refused.code);
        // Null right after the refusal shows that a failed creation stores no push url.
        assertNull(manager.getExistLiveChannel(context));

        Created created = create(context, "PANGU_PASSWORD_PLACEHOLDER", "春游直播");
        assertNotNull(created.code, created.bean);
        // The push url is an RTMP address, unlike the play url used elsewhere.
        assertTrue(created.bean.push_url.startsWith("rtmp://"));
        assertEquals(created.bean.push_url, manager.getExistLiveChannel(context));
        JsonObject live = mServer.getData().find("lives", "id", created.bean.id);
        assertEquals("春游直播", DataStore.str(live, "title"));
        // The last string passed to createLive ends up as the stored room's userId.
        assertEquals("20002", DataStore.str(live, "userId"));

        create(context, "wrong-password", "运动会直播");
        // A later refused creation with another title leaves the earlier push url in place.
        assertEquals(created.bean.push_url, manager.getExistLiveChannel(context));
    }

    private static Created create(Context context, String password, String title) throws InterruptedException {
        Created c = new Created();
        PanguManager.getInstance().createLive(context, "live-account@mail.example", password, title, "1", "20002", c);
        // Waits up to 15 seconds, idling the main looper where the callback is posted.
        long end = System.currentTimeMillis() + 15000;
        while (!c.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("创建直播没有结果", c.done);
        return c;
    }

    /**
     * Records one creation outcome. bean is null on failure and code is null on success, so
     * assertNotNull(created.code, created.bean) prints the error code when the creation was
     * refused.
     */
    private static class Created implements IMNCreateLiveCallback {
        volatile boolean done;
        MNLiveDataBean bean;
        String code;

        @Override
        public void onLiveCreatedSuccess(MNLiveDataBean bean) {
            this.bean = bean;
            done = true;
        }

        @Override
        public void onLiveCreatedFailed(String code, String msg) {
            this.code = code;
            done = true;
        }
    }
}
