/*
 * Inserts upload-file rows straight into the table through DbUtil, calls deleteFiles for one draft
 * id and counts the rows left for each draft.
 */
package com.bratanor.xst.dao;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The files waiting for upload per micro-lesson draft: deleting a draft drops its files only.
 */
@RunWith(RobolectricTestRunner.class)
public class MicrolessonUploadFilesDaoTest {

    @Before
    public void setUp() {
        CurrUserData.getInstance().setUserID("10001");
    }

    /**
     * Writes directly, so the test relies on the DAO only for the delete; progress and status
     * start at 0.
     */
    private static void file(int draftId, String path) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.UPLOAD_DRAFT_ID, draftId);
        values.put(DbConstant.UPLOAD_FILE_PATH, path);
        values.put(DbConstant.UPLOAD_PROGRESS, 0);
        values.put(DbConstant.UPLOAD_STATUS, 0);
        DbUtil.getInstance().getDb().insert(DbConstant.T_MICROLESSON_UPLOAD_FILES, null, values);
    }

    /**
     * Counts the rows of one draft with queryNumEntries, binding the id as a string argument.
     */
    private static long files(int draftId) {
        return DatabaseUtils.queryNumEntries(DbUtil.getInstance().getDb(), DbConstant.T_MICROLESSON_UPLOAD_FILES,
                DbConstant.UPLOAD_DRAFT_ID + "=?", new String[]{String.valueOf(draftId)});
    }

    @Test
    public void deletingADraftDropsItsFilesOnly() {
        file(7, "/sdcard/a.mp4");
        file(7, "/sdcard/b.jpg");
        file(8, "/sdcard/c.mp4");

        MicrolessonUploadFilesDao.getInstance().deleteFiles(7);
        assertEquals(0, files(7));
        // Draft 8's single file is left alone.
        assertEquals(1, files(8));
    }
}
