/*
 * Stores live-course reminders per user as a JSON list in SharedPreferences under remind_<userId>.
 * addData keeps one entry per course ID. Each change reads the whole list, edits it and writes it
 * back inside synchronized methods of the single instance, so calls made through it do not
 * interleave.
 */
package com.bratanor.xst.helper;

import com.bratanor.util.DateUtil;
import com.bratanor.util.JsonUtil;
import com.bratanor.util.L;
import com.bratanor.util.SP;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.RemindVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 直播课程的预约提醒，按用户保存在本地（SharedPreferences里的json列表），同一课程ID只保留一条。
 */
public class RemindHelper {
    private static final String TAG = RemindHelper.class.getSimpleName();
    private static final String DATA_FILE_NAME = "RemindData";
    private static RemindHelper sInstance;

    public static synchronized RemindHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RemindHelper();
        }
        return sInstance;
    }

    private RemindHelper() {
    }

    /**
     * 当前用户的全部提醒，没有时为空列表
     */
    public synchronized List<RemindVo> getData() {
        List<RemindVo> list = null;
        try {
            // The key is computed on each call, so switching user changes which list is read and
            // written.
            list = JsonUtil.stringToList(SP.getString(DATA_FILE_NAME, key(), null), RemindVo.class);
        } catch (Exception e) {
            L.e(TAG, "getData()", e);
        }
        // Missing and unparsable data both end up as an empty list, never null.
        return list == null ? new ArrayList<RemindVo>() : list;
    }

    /**
     * 添加提醒；提醒时间不合法或已过时抛出异常（异常信息可直接提示给用户）
     */
    public synchronized void addData(RemindVo remindVo) throws Exception {
        Date time;
        try {
            // Expects yyyy-MM-dd HH:mm:ss. A null time and a wrong format both produce the same
            // user-facing message.
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(remindVo.getTime());
        } catch (ParseException | NullPointerException e) {
            throw new Exception("提醒时间不正确");
        }
        // A time equal to the current instant already counts as started.
        if (time.getTime() <= System.currentTimeMillis()) {
            throw new Exception("课程已开始，无法预约提醒");
        }
        List<RemindVo> list = getData();
        // Removing any entry with the same ID first replaces an old reminder, and the new one is
        // appended at the end.
        remove(list, remindVo.getId());
        list.add(remindVo);
        save(list);
        L.i(TAG, "添加提醒[id:" + remindVo.getId() + "] " + DateUtil.format(time, DateUtil.SDF));
    }

    /**
     * 删除该课程的提醒
     */
    public synchronized void deleteData(RemindVo remindVo) {
        List<RemindVo> list = getData();
        // Writes only when something was removed, so a course without a reminder leaves storage
        // untouched.
        if (remove(list, remindVo.getId())) {
            save(list);
        }
    }

    private static boolean remove(List<RemindVo> list, String id) {
        boolean removed = false;
        for (Iterator<RemindVo> it = list.iterator(); it.hasNext(); ) {
            RemindVo vo = it.next();
            // Entries with a null ID never match, and a null id argument removes nothing.
            if (vo.getId() != null && vo.getId().equals(id)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private void save(List<RemindVo> list) {
        SP.put(DATA_FILE_NAME, key(), JsonUtil.listToString(list));
    }

    private static String key() {
        return "remind_" + CurrUserData.getInstance().getUserID();
    }
}
