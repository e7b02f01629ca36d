/*
 * Sorts small hand-built lists with each list comparator and compares the resulting sequence of
 * ids, names or times with a fixed expected order. Every test builds its own fixtures, through the
 * user and member factories, setters or a Gson-parsed login response, so the tests share no state.
 * The expected sequences fix the rules each comparator must keep: letter order with non-letter
 * names in a trailing group, rank before name for members, role id with input order kept for equal
 * roles, and time with a missing time last.
 */
package com.bratanor.xst.comparator;

import static org.junit.Assert.assertEquals;

import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.xst.model.LoginRespVo;
import com.bratanor.xst.model.LoginUserVo;
import com.bratanor.xst.model.RemindVo;
import com.bratanor.xst.model.UserVo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The orders of the lists: contacts and groups by pinyin with '#' (no letter first) last, group
 * members owner/admin/member, login roles by role id, reminders by time. Under Robolectric for
 * the system's Han-to-Latin transliteration.
 */
@RunWith(RobolectricTestRunner.class)
public class ComparatorsTest {

    // ---------------------------------- contacts and groups ---------------------------------------

    private static UserVo user(String id, String realName, String remark, String namePy) {
        // Sets only the fields the contact order reads; a null namePy sends that user down the
        // path ordered by the displayed name instead of the supplied pinyin.
        UserVo userVo = new UserVo(id);
        userVo.setRealName(realName);
        userVo.setRemark(remark);
        userVo.setNamePy(namePy);
        return userVo;
    }

    @Test
    public void contactsGoByPinyinWithHashLast() {
        // The IM friend list gives the pinyin ("#" first when the name starts without a letter);
        // users without it are placed by the name shown.
        List<UserVo> users = new ArrayList<>(Arrays.asList(
                user("1", "张三", null, "ZHANGSAN"),
                user("2", "007", null, "#007"),
                user("3", "李四", null, "LISI"),
                user("4", "王芳", "阿花", null),
                user("5", "Tom", null, null),
                user("6", "小李", "2号家长", null),
                user("7", "李丽", null, "LILI")));
        // Worked order for "4735126": user 4's remark 阿花 puts it under A, ahead of LILI (7) and
        // LISI (3), so the remark wins over the real name 王芳. Tom (5) and ZHANGSAN (1) follow.
        // Then comes the '#' group, where user 6 joins user 2 because its remark starts with a
        // digit.
        Collections.sort(users, new UserComparator());
        StringBuilder ids = new StringBuilder();
        for (UserVo userVo : users) {
            ids.append(userVo.getId());
        }
        assertEquals("4735126", ids.toString());
    }

    @Test
    public void groupsGoByNamePinyinWithHashLast() {
        List<GroupInfo> groups = new ArrayList<>();
        for (String name : new String[]{"三年级2班", "2019届家长群", "一年级1班", "Art社团", "二年级1班"}) {
            GroupInfo group = new GroupInfo();
            group.setName(name);
            groups.add(group);
        }
        Collections.sort(groups, new GroupComparator());
        List<String> names = new ArrayList<>();
        for (GroupInfo group : groups) {
            names.add(group.getName());
        }
        // Art社团 sorts as A and the Han names by ER, SAN and YI. 2019届家长群 starts with a digit, so
        // it lands last.
        assertEquals(Arrays.asList("Art社团", "二年级1班", "三年级2班", "一年级1班", "2019届家长群"), names);
    }

    // ---------------------------------- group members -----------------------------------------------

    private static GroupMemberInfo member(String name, String nickName, int affiliation) {
        // The expected member order below requires affiliation 1 before 2 before 3.
        GroupMemberInfo member = new GroupMemberInfo();
        member.setMemberName(name);
        member.setMemberNickName(nickName);
        member.setAffiliation(affiliation);
        return member;
    }

    @Test
    public void membersGoOwnerThenAdminsThenMembersEachByPinyin() {
        List<GroupMemberInfo> members = new ArrayList<>(Arrays.asList(
                member("赵老师", null, 3),
                member("1号", null, 2),
                member("张老师", null, 1),
                member("李四", "阿姨", 3),
                member("王五", null, 2),
                member("8班长", null, 3),
                member("陈六", null, 3)));
        Collections.sort(members, new GroupMemberComparator());
        List<String> names = new ArrayList<>();
        for (GroupMemberInfo member : members) {
            names.add(member.getMemberDisplayName());
        }
        // Trace: 张老师 (1) comes alone first. Among the 2s, WANGWU precedes 1号, whose digit sends it
        // to the end of its rank. Among the 3s, the nickname 阿姨 replaces 李四 as the shown and
        // sorted name, then CHEN and ZHAO, with 8班长 last.
        assertEquals(Arrays.asList("张老师", "王五", "1号", "阿姨", "陈六", "赵老师", "8班长"), names);
    }

    // ---------------------------------- login roles and reminders ------------------------------------

    @Test
    public void loginRolesGoByRoleIdKeepingTheServersOrderWithinARole() {
        // Parsing JSON checks that the list field maps onto getUserList, whose list is the one
        // sorted below.
        LoginRespVo resp = new Gson().fromJson("{\"STA\":0,\"list\":[{\"id\":\"p1\",\"roleId\":4},"
                + "{\"id\":\"t1\",\"roleId\":2},{\"id\":\"p2\",\"roleId\":4},{\"id\":\"a1\",\"roleId\":1},"
                + "{\"id\":\"t2\",\"roleId\":5}]}", LoginRespVo.class);
        List<LoginUserVo> roles = resp.getUserList();
        Collections.sort(roles, new LoginRoleComparator());
        List<String> ids = new ArrayList<>();
        for (LoginUserVo role : roles) {
            ids.add(role.getId());
        }
        // p1 and p2 share roleId 4 and keep their input order; Collections.sort is stable, so this
        // holds while the comparator returns 0 for equal role ids.
        assertEquals(Arrays.asList("a1", "t1", "p1", "p2", "t2"), ids);
    }

    @Test
    public void remindersGoByTimeWithoutTimeLast() {
        List<RemindVo> reminds = new ArrayList<>();
        for (String time : new String[]{"2024-03-02 08:00:00", null, "2024-03-01 19:30:00", "2024-03-01 08:00:00",
                "2024-12-01 07:00:00"}) {
            RemindVo remind = new RemindVo();
            remind.setTime(time);
            reminds.add(remind);
        }
        Collections.sort(reminds, new RemindComparator());
        List<String> times = new ArrayList<>();
        for (RemindVo remind : reminds) {
            times.add(remind.getTime());
        }
        // These fixed-width strings order the same by text as by time, e.g. 2024-03-01 19:30:00
        // before 2024-03-02 08:00:00. The entry with a null time must come after all of them.
        assertEquals(Arrays.asList("2024-03-01 08:00:00", "2024-03-01 19:30:00", "2024-03-02 08:00:00",
                "2024-12-01 07:00:00", null), times);
    }
}
