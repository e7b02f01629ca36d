package com.bratanor.xst.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratanor.httpclient.ResponseUserBean;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.db.DbUtil;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.ParentVo;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.xst.model.TeacherVo;
import com.bratanor.xst.model.UserVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The stored users: each kept as its role's model (teacher, parent, student), merged when saved
 * again, edited from the profile screen, and the school id the teacher requests send.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {
    private static final String ME = "10001";
    private static final String USERS = "{\"RET\":[\"0\"],\"SUCCESS\":["
            + "{\"id\":\"10001\",\"roleId\":2,\"realName\":\"王老师\",\"tel\":\"13800000002\",\"gender\":0,\"schName\":\"阳光实验小学\"},"
            + "{\"id\":\"20002\",\"roleId\":4,\"realName\":\"李妈妈\",\"relation\":\"妈妈\",\"isMain\":1},"
            + "{\"id\":\"30003\",\"roleId\":3,\"realName\":\"李小明\",\"schId\":\"7\",\"clsName\":\"一年级1班\"}]}";

    private final UserDao mDao = UserDao.getInstance();

    @Before
    public void setUp() throws YGException {
        CurrUserData.getInstance().setUserID(ME);
        // Stored the way the IM service stores the server's user list: one transaction.
        List<UserVo> users = new ResponseUserBean(USERS).getList();
        DbUtil.getInstance().beginTransaction();
        try {
            mDao.addOrUpdateUserList(users);
            DbUtil.getInstance().successTransaction();
        } finally {
            DbUtil.getInstance().endTransaction();
        }
    }

    @Test
    public void usersAreReadBackAsTheirRole() {
        UserVo teacher = mDao.getUser(ME);
        assertTrue(teacher instanceof TeacherVo);
        assertEquals("王老师", teacher.getRealName());
        assertEquals("13800000002", teacher.getTel());
        assertEquals("阳光实验小学", ((TeacherVo) teacher).getSchoolName());
        ParentVo parent = (ParentVo) mDao.getUser("20002");
        assertEquals("妈妈", parent.getRelation());
        assertTrue(parent.isMain());
        StudentVo student = (StudentVo) mDao.getUser("30003");
        assertEquals("一年级1班", student.getClassName());

        assertTrue(mDao.checkIfExist("20002"));
        assertFalse(mDao.checkIfExist("40004"));
        assertNull(mDao.getUser("40004"));
        // Search asks for its friends' ids and gets the stored ones, in that order.
        List<UserVo> list = mDao.getUserList(Arrays.asList("30003", "40004", ME));
        assertEquals(2, list.size());
        assertEquals("30003", list.get(0).getId());
        assertEquals(ME, list.get(1).getId());
    }

    @Test
    public void savingAgainMergesIntoTheStoredUser() {
        // The IM friend list brings a plain user with the remark and pinyin, but no phone.
        UserVo fromIm = new UserVo(ME);
        fromIm.setRealName("王芳");
        fromIm.setRemark("班主任");
        fromIm.setNamePy("WANGFANG");
        fromIm.setGender(1);
        mDao.addOrUpdateUser(fromIm);

        UserVo merged = mDao.getUser(ME);
        assertTrue(merged instanceof TeacherVo);
        assertEquals("王芳", merged.getRealName());
        assertEquals("班主任", merged.getRemark());
        assertEquals("班主任", merged.getDisplayName());
        assertEquals("WANGFANG", merged.getNamePy());
        assertEquals(1, merged.getGender());
        assertEquals("13800000002", merged.getTel());
        assertEquals("阳光实验小学", ((TeacherVo) merged).getSchoolName());
    }

    @Test
    public void theProfileScreenEditsTheStoredUser() {
        mDao.updateUserHead(ME, "http://img/head.png");
        mDao.updateUsername(ME, "王芳");
        mDao.updateUserSex(ME, 1);
        mDao.updateUserSignature(ME, "学而不厌");

        UserVo me = mDao.getUser(ME);
        assertTrue(me instanceof TeacherVo);
        assertEquals("http://img/head.png", me.getHeadUrl());
        assertEquals("王芳", me.getRealName());
        assertEquals(1, me.getGender());
        assertEquals("学而不厌", me.getSignature());
        assertEquals("13800000002", me.getTel());
        assertEquals("李妈妈", mDao.getUser("20002").getRealName());

        // Edits of a user not stored store nothing.
        mDao.updateUsername("40004", "无名");
        mDao.updateUserSignature("40004", "无");
        assertFalse(mDao.checkIfExist("40004"));
    }

    @Test
    public void theSchoolIdIsTheUsersOrForTheLoggedInUserTheOneSavedAtLogin() {
        CurrUserData.getInstance().setSchId("1");
        assertEquals("7", mDao.getSchoolId("30003"));
        assertEquals("1", mDao.getSchoolId(ME));
        assertNull(mDao.getSchoolId("20002"));
    }
}
