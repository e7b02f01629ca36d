/*
 * Adds, checks and deletes friend ids through ContactsDao and reads them back with getAllContacts;
 * the user id held in CurrUserData selects whose data the calls see.
 */
package com.bratanor.xst.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.UserVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend list (ids only), which decides whether a chat may be sent and which users search
 * shows. It lives in the logged-in user's own database.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsDaoTest {

    private final ContactsDao mDao = ContactsDao.getInstance();

    @Before
    public void setUp() {
        CurrUserData.getInstance().setUserID("10001");
    }

    /**
     * Reads the whole list anew on each call, so every use below sees the current stored state.
     */
    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (UserVo userVo : mDao.getAllContacts()) {
            ids.add(userVo.getId());
        }
        return ids;
    }

    @Test
    public void friendsAreAddedOnceAndRemovedOneByOneOrAllTogether() {
        mDao.addContacts("20002");
        mDao.addContacts("20003");
        // The repeated 20002 leaves the count at two.
        mDao.addContacts("20002");
        assertEquals(2, ids().size());
        assertTrue(ids().contains("20002") && ids().contains("20003"));
        assertTrue(mDao.checkIfExist("20003"));
        assertFalse(mDao.checkIfExist("20004"));
        // A null id reports absent.
        assertFalse(mDao.checkIfExist(null));

        mDao.deleteContacts("20003");
        assertFalse(mDao.checkIfExist("20003"));
        assertEquals("[20002]", ids().toString());

        // A full sync starts from an empty list.
        mDao.deleteAll();
        assertEquals(0, ids().size());
    }

    @Test
    public void eachLoggedInUserHasHisOwnFriends() {
        mDao.addContacts("20002");
        // The same mDao instance sees another user's data after this switch, so the DAO does not
        // bind to one database when the singleton is created.
        CurrUserData.getInstance().setUserID("10005");
        assertFalse(mDao.checkIfExist("20002"));
        mDao.addContacts("20003");

        CurrUserData.getInstance().setUserID("10001");
        assertTrue(mDao.checkIfExist("20002"));
        assertFalse(mDao.checkIfExist("20003"));
    }
}
