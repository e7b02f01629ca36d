/*
 * Deletes the pending upload file records that belong to one microlesson draft id.
 */
package com.bratanor.xst.dao;

import com.bratanor.xst.db.DbConstant;
import com.bratanor.xst.db.DbUtil;

/**
 * 微课草稿待上传文件记录
 */
public class MicrolessonUploadFilesDao {
    private static MicrolessonUploadFilesDao sInstance;

    public static synchronized MicrolessonUploadFilesDao getInstance() {
        if (sInstance == null) {
            sInstance = new MicrolessonUploadFilesDao();
        }
        return sInstance;
    }

    /**
     * 删除某草稿的全部上传文件记录
     */
    public void deleteFiles(int draftId) {
        // The int id is bound as a string argument.
        DbUtil.getInstance().getDb().delete(DbConstant.T_MICROLESSON_UPLOAD_FILES,
                DbConstant.UPLOAD_DRAFT_ID + "=?", new String[]{String.valueOf(draftId)});
    }
}
