/*
 * Adds and updates request records through NewFriendDao and reads them back filtered by status,
 * rendering each as userId/groupId:status:reason for comparison. A record is identified by the
 * pair of user id and group id, so a friend request with a null group and a join request from the
 * same user live side by side. Re-adding a pair replaces it and moves it to the front. An update
 * changes the matching entry and adds nothing for an unknown pair.
 */
package com.bratanor.xst.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.NewFriend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The "new friends" list: friend requests and group join requests (2 waiting, 3 agreed, 4 expired),
 * one per person and group, newest first; the screen reads and clears statuses 2, 3 and 4.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendDaoTest {

    private final NewFriendDao mDao = NewFriendDao.getInstance();

    @Before
    public void setUp() {
        CurrUserData.getInstance().setUserID("10001");
    }

    private static NewFriend request(String userId, String groupId, int status, String reason) {
        NewFriend nf = new NewFriend();
        nf.setUserId(userId);
        nf.setGroupId(groupId);
        nf.setStatus(status);
        nf.setReason(reason);
        nf.setUsername("用户" + userId);
        nf.setHeadUrl("http://img/" + userId + ".png");
        nf.setRoleId(4);
        nf.setDateStamp("2024-03-01 08:00:00");
        return nf;
    }

    /**
     * Builds filter objects that carry only a status; getNewFriendList and deleteNewFriend take
     * any record matching one of the given statuses.
     */
    private static NewFriend[] statuses(int... statuses) {
        NewFriend[] conditions = new NewFriend[statuses.length];
        for (int i = 0; i < statuses.length; i++) {
            conditions[i] = new NewFriend();
            conditions[i].setStatus(statuses[i]);
        }
        return conditions;
    }

    /**
     * A trailing space follows every entry and trim removes the last one, so an empty list gives
     * the empty string.
     */
    private static String list(List<NewFriend> list) {
        StringBuilder sb = new StringBuilder();
        for (NewFriend nf : list) {
            sb.append(nf.getUserId()).append('/').append(nf.getGroupId()).append(':').append(nf.getStatus())
                    .append(':').append(nf.getReason()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void aRepeatedRequestReplacesTheOldOneAndComesFirst() {
        mDao.addNewFriend(request("20002", null, 2, "我是小明妈妈"));
        mDao.addNewFriend(request("20003", null, 2, "我是王老师"));
        mDao.addNewFriend(request("20002", "30003", 2, "申请入群"));
        mDao.addNewFriend(request("20002", null, 2, "再加一次"));

        List<NewFriend> list = mDao.getNewFriendList(statuses(2, 4, 3));
        // The fourth request replaced the first and now leads; the join request from the same user
        // stays a separate entry.
        assertEquals("20002/null:2:再加一次 20002/30003:2:申请入群 20003/null:2:我是王老师", list(list));
        NewFriend read = list.get(0);
        assertEquals("用户20002", read.getUsername());
        assertEquals("http://img/20002.png", read.getHeadUrl());
        assertEquals(4, read.getRoleId());
        assertEquals("2024-03-01 08:00:00", read.getDateStamp());
        // No agreed date was set, so it reads back null.
        assertNull(read.getAgreedDateStamp());
    }

    @Test
    public void agreeingUpdatesThatRequestOnly() {
        mDao.addNewFriend(request("20002", null, 2, "加好友"));
        mDao.addNewFriend(request("20002", "30003", 2, "申请入群"));

        NewFriend agreed = request("20002", null, 3, "加好友");
        agreed.setAgreedDateStamp("2024-03-02 09:00:00");
        mDao.updateNewFriend(agreed);
        NewFriend joined = request("20002", "30003", 3, "申请入群");
        mDao.updateNewFriend(joined);
        // A request not in the list is not added by an update.
        mDao.updateNewFriend(request("20009", null, 3, "没有"));

        List<NewFriend> list = mDao.getNewFriendList(statuses(2, 4, 3));
        // Both entries now show status 3, and no entry for 20009 appears.
        assertEquals("20002/30003:3:申请入群 20002/null:3:加好友", list(list));
        // The agreed date passed with the update is stored.
        assertEquals("2024-03-02 09:00:00", list.get(1).getAgreedDateStamp());
    }

    @Test
    public void theListAndItsClearingTakeTheGivenStatusesOnly() {
        mDao.addNewFriend(request("20002", null, 2, "等待"));
        mDao.addNewFriend(request("20003", null, 3, "同意了"));
        mDao.addNewFriend(request("20004", null, 4, "过期了"));
        mDao.addNewFriend(request("20005", null, 1, "其他"));

        // Statuses 3 and 1 are filtered out; the remaining two come newest first.
        assertEquals("20004/null:4:过期了 20002/null:2:等待", list(mDao.getNewFriendList(statuses(2, 4))));
        // An empty filter array returns no records.
        assertEquals(0, mDao.getNewFriendList(new NewFriend[0]).size());

        mDao.deleteNewFriend(statuses(2, 4, 3));
        assertEquals("", list(mDao.getNewFriendList(statuses(2, 4, 3))));
        // Status 1 was outside the delete filter, so its record remains.
        assertEquals("20005/null:1:其他", list(mDao.getNewFriendList(statuses(1))));
    }
}
