package com.bratanor.xst.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratanor.xst.AppDriver;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.jpush.im.android.api.ImClient;
import cn.jpush.im.android.api.JMessageClient;
import standin.ImModule;
import standin.StandInServer;

/** GroupHelper.parse: the IM's group as the app sees it, with its type and class kept in the group's description. */
@RunWith(RobolectricTestRunner.class)
public class GroupHelperTest {
    private StandInServer mServer;
    private AppDriver mApp;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInServer(0).start();
        mApp = new AppDriver(mServer);
        JMessageClient.logout(); // a session an earlier test may have left
        mApp.launch();
        // 李晓梅 (20002) owns the class group 1101 with 张伟 (20003) and the parents 陈静 (30001) and 刘洋 (30002).
        mApp.logIn("13800000002", "123456");
        mApp.runStartedServices();
        for (int i = 0; i < 50 && !ImClient.isLoggedIn(); i++) {
            mApp.settle(100);
        }
        assertTrue("IM login", ImClient.isLoggedIn());
    }

    @After
    public void tearDown() {
        mApp.close();
        // The IM session and the app's event receiver are static in the IM stand-in: leave none behind.
        JMessageClient.logout();
        JMessageClient.unRegisterEventReceiver(RuntimeEnvironment.getApplication());
        mServer.stop();
    }

    @Test
    public void aGroupKnowsItsOwnerAdminsMeAndTheNamesItShows() {
        GroupInfo group = groupInfo("1101");
        assertEquals("一年级(1)班家校群", group.getName());
        assertEquals("20002", group.getOwner().getMemberId());
        assertEquals("20002", group.getMe().getMemberId());
        assertEquals(Arrays.asList("20002:1:李晓梅", "20003:3:张伟", "30001:3:陈静", "30002:3:刘洋"), members(group.getMemberList()));
        assertTrue(group.getAdminList().isEmpty());

        AtomicReference<Object> done = new AtomicReference<>();
        GroupHelper.addGroupAdmin("1101", Collections.singletonList("20003"), operated(done));
        await(done);
        done.set(null);
        GroupHelper.setMemberNickname(group, "30001", "陈小雨妈妈", operated(done));
        await(done);

        group = groupInfo("1101");
        assertEquals(Collections.singletonList("20003:2:张伟"), members(group.getAdminList()));
        assertEquals(Arrays.asList("20002:1:李晓梅", "20003:2:张伟", "30001:3:陈小雨妈妈", "30002:3:刘洋"), members(group.getMemberList()));
        assertEquals(4, group.getMemberList().get(2).getRoleId());
    }

    @Test
    public void aGroupsTypeAndClassTravelInItsDescription() {
        // A class group (room type 1) as the school's server sets it up.
        long classGroup = mServer.module(ImModule.class).getStore().createGroup(0, "xst_20002", "一年级(1)班老师群",
                "{\"roomType\":1,\"classId\":\"1101\",\"description\":\"老师沟通\"}", Collections.singletonList("xst_20003"));
        GroupInfo group = groupInfo(String.valueOf(classGroup));
        assertEquals(1, group.getRoomType());
        assertEquals("1101", group.getClassId());
        assertEquals("老师沟通", group.getDescription());

        AtomicReference<Object> done = new AtomicReference<>();
        GroupHelper.updateGroupDesc(group, "本周五开家长会", operated(done));
        await(done);
        group = groupInfo(String.valueOf(classGroup));
        assertEquals(1, group.getRoomType());
        assertEquals("1101", group.getClassId());
        assertEquals("本周五开家长会", group.getDescription());

        // A group made in the app is an ordinary one (room type 2); a plain description is taken as it is.
        AtomicReference<Object> created = new AtomicReference<>();
        GroupHelper.createGroup("兴趣小组", "周三下午活动", fetched(created));
        GroupInfo own = await(created);
        assertEquals(2, own.getRoomType());
        assertEquals("周三下午活动", own.getDescription());
        assertEquals("20002", own.getOwner().getMemberId());

        // The data file's class group is a system group of its class.
        GroupInfo seeded = groupInfo("1101");
        assertEquals(1, seeded.getRoomType());
        assertEquals("1101", seeded.getClassId());
        assertEquals("一年级(1)班老师和家长", seeded.getDescription());
    }

    private GroupInfo groupInfo(String id) {
        AtomicReference<Object> answer = new AtomicReference<>();
        GroupHelper.getGroupInfo(id, fetched(answer));
        return await(answer);
    }

    /** Each member as id:affiliation:the name the group shows. */
    private static List<String> members(List<GroupMemberInfo> list) {
        List<String> out = new ArrayList<>();
        for (GroupMemberInfo m : list) {
            out.add(m.getMemberId() + ":" + m.getAffiliation() + ":" + m.getMemberDisplayName());
        }
        Collections.sort(out);
        return out;
    }

    private static BaseJiGuangHelper.DataCallback<GroupInfo> fetched(final AtomicReference<Object> answer) {
        return new BaseJiGuangHelper.DataCallback<GroupInfo>() {
            @Override
            public void onSuccessMain(GroupInfo groupInfo) {
                answer.set(groupInfo);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                answer.set(new AssertionError(errCode + " " + errMsg));
            }
        };
    }

    private static BaseJiGuangHelper.OperateCallback operated(final AtomicReference<Object> answer) {
        return new BaseJiGuangHelper.OperateCallback() {
            @Override
            public void onSuccessMain() {
                answer.set(Boolean.TRUE);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                answer.set(new AssertionError(errCode + " " + errMsg));
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T await(AtomicReference<Object> answer) {
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            mApp.settle(50);
        }
        if (answer.get() == null || answer.get() instanceof AssertionError) {
            throw new AssertionError("no answer: " + answer.get());
        }
        return (T) answer.get();
    }
}
