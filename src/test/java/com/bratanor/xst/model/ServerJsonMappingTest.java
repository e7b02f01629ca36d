/*
 * Each test starts StandInServer in setUp, points the app at it, calls a helper, and checks the
 * models the helper built from the server's JSON. The helper answers through a callback that
 * stores either the list or the error in an AtomicReference. await runs the main looper until that
 * reference is set. tearDown stops the server after every test.
 */
package com.bratanor.xst.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratanor.util.DateUtil;
import com.bratanor.xst.AppDriver;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.helper.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** The server's JSON as the helpers read it into the models: keys that differ from the field names, and values worked out from them. */
@RunWith(RobolectricTestRunner.class)
public class ServerJsonMappingTest {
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
    public void usersAreReadAsTheClassOfTheirRole() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Asks for a teacher, a parent, a student and an admin by id; the checks below expect the
        // answers in that same order.
        UserHelper.getUser(Arrays.asList("20002", "30002", "40001", "20001"), listCallback(answer, UserVo.class));
        List<UserVo> users = await(answer);

        assertEquals(4, users.size());
        // Each cast fails with ClassCastException unless the user was read as the subclass for its
        // role.
        TeacherVo teacher = (TeacherVo) users.get(0);
        assertEquals("李晓梅", teacher.getDisplayName());
        assertEquals("阳光实验小学", teacher.getSchoolName());
        assertEquals("13800000002", teacher.getTel());
        assertEquals(1, teacher.getGender());

        ParentVo parent = (ParentVo) users.get(1);
        assertEquals(4, parent.getRoleId());
        assertEquals(2, parent.getChildVoList().size());
        StudentVo child = parent.getChildVoList().get(0);
        assertEquals("刘子涵", child.getRealName());
        assertEquals("1101", child.getClassId());
        assertEquals("一年级(1)班", child.getClassName());
        assertEquals("阳光实验小学", child.getSchoolName());
        // The main flag is true for this child when the child is reached through parent 30002.
        assertTrue("30002 is the first parent of 刘子涵", child.isMain());
        assertEquals("1201", parent.getChildVoList().get(1).getClassId());

        StudentVo student = (StudentVo) users.get(2);
        assertEquals(3, student.getRoleId());
        assertEquals("1101", student.getClassId());
        // The same flag is false when the student is fetched directly.
        assertFalse("asked for by id, not as someone's child", student.isMain());

        AdminVo admin = (AdminVo) users.get(3);
        assertEquals(1, admin.getRoleId());
        assertEquals("阳光实验小学", admin.getSchoolName());
    }

    @Test
    public void aLiveChannelsWatchTimesFallOnTheServersDay() {
        AtomicReference<Object> answer = new AtomicReference<>();
        LiveHelper.getLiveList("1101", "40001", listCallback(answer, LiveVo.class));
        List<LiveVo> lives = await(answer);

        assertEquals(1, lives.size());
        LiveVo live = lives.get(0);
        assertEquals("教室前方", live.getName());
        assertEquals("一年级(1)班", live.getClsName());
        assertEquals("1101", live.getClsId());
        assertTrue(live.getRtmpUrl(), live.getRtmpUrl().startsWith("rtmp://") && live.getRtmpUrl().endsWith("/live/cam-1101-1"));

        // "08:00:00-11:30:00" and "14:00:00-16:30:00" become start, end, start, end on the server's date.
        String day = DateUtil.format(live.getServiceTime(), DateUtil.SDF).substring(0, 10);
        List<Date> times = live.getWatchTimeList();
        assertEquals(4, times.size());
        assertEquals(day + " 08:00:00", DateUtil.format(times.get(0), DateUtil.SDF));
        assertEquals(day + " 11:30:00", DateUtil.format(times.get(1), DateUtil.SDF));
        assertEquals(day + " 14:00:00", DateUtil.format(times.get(2), DateUtil.SDF));
        assertEquals(day + " 16:30:00", DateUtil.format(times.get(3), DateUtil.SDF));
        // The next start time must come after the server's current time.
        assertTrue(live.getNextStartTime().after(live.getServiceTime()));
    }

    /**
     * Successful answers arrive through onSuccessMain and errors through onFail. Both go into the
     * same reference, so await can tell a timeout (null) from an error.
     */
    private static <T> BaseHttpHelper.DataListCallback<T> listCallback(final AtomicReference<Object> answer, Class<T> type) {
        return new BaseHttpHelper.DataListCallback<T>() {
            @Override
            public void onSuccessMain(List<T> list) {
                answer.set(list);
            }

            @Override
            public void onFail(YGException e) {
                answer.set(e);
            }
        };
    }

    /** Lets the main looper run until the helper has answered; fails on an error answer. */
    @SuppressWarnings("unchecked")
    private static <T> T await(AtomicReference<Object> answer) {
        // Up to 300 rounds, each advancing the main looper by 50 ms and running its due tasks,
        // then sleeping 20 ms in real time so the request can progress; that is about 6 s of real
        // time in all.
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Object value = answer.get();
        // A timeout and an error answer both fail the test, with the stored value in the message.
        if (value == null || value instanceof YGException) {
            throw new AssertionError("no answer: " + value);
        }
        return (T) value;
    }
}
