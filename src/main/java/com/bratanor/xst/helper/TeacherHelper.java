/*
 * Runs two school queries. getClassList loads grade and teacher data for the current user's
 * school, and searchTeacher looks up teachers whose name matches the keyword, with retry.
 */
package com.bratanor.xst.helper;

import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.GradeAndTeachers;
import com.bratanor.xst.model.SearchTeacherVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class TeacherHelper extends BaseHttpHelper {
    /**
     * 获取班级列表
     */
    public static Subscription getClassList(DataCallback<GradeAndTeachers> dataCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("TYPE", "0");
        // The school id is looked up in UserDao by the current user id, not taken from the school
        // id stored in CurrUserData.
        params.put("SCHID", UserDao.getInstance().getSchoolId(CurrUserData.getInstance().getUserID()));
        return getDataListFirst(params, "XST2113", GradeAndTeachers.class, dataCallback);
    }

    public static Subscription searchTeacher(String keyword, DataListCallback<SearchTeacherVo>
            dataListCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("teacherName", keyword);
        // The keyword is sent as teacherName, and results are parsed as SearchTeacherVo items.
        return getDataListWithRetry(params, "school!getTeacherSub.action",
                SearchTeacherVo.class, dataListCallback);
    }
}
