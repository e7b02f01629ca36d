/*
 * Requests one page of video attendance records for a class from code XST13001, through the
 * retrying list helper.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.model.VideoAttendanceVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class VideoAttendanceHelper extends BaseHttpHelper {
    private static final String TAG = VideoAttendanceHelper.class.getSimpleName();

    public static Subscription getList(String classId, int pageIndex, DataListCallback<VideoAttendanceVo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("clsId", classId);
        map.put("pageIndex", String.valueOf(pageIndex));
        // Every page is requested with a fixed size of 30. pageIndex is sent as its decimal
        // string.
        map.put("pageSize", "30");
        return getDataListWithRetry(map, "XST13001", VideoAttendanceVo.class, callback);
    }
}
