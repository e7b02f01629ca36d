/*
 * Parses a user list from the RET/SUCCESS envelope of an endpoint that returns students, teachers,
 * parents and admins together. SUCCESS is read first as raw JsonElements, the RET status is
 * checked, and parseUser then picks the concrete UserVo subclass for each entry from its roleId.
 * The prefix check and exception helpers come from ResponseBean.
 */
package com.bratanor.httpclient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.bratanor.util.IntegerTypeAdapter;
import com.bratanor.util.JsonUtil;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.AdminVo;
import com.bratanor.xst.model.ParentVo;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.xst.model.TeacherVo;
import com.bratanor.xst.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：响应的用户的数据的Json串的处理
 */
public class ResponseUserBean extends ResponseBean {

    private static final String TAG = ResponseUserBean.class.getSimpleName();

    public ResponseUserBean(String strJson) {

        super(strJson);
    }

    public List<UserVo> getList() throws YGException {

        List<UserVo> datas = null;
        if (mStrJson.startsWith("{\"RET\":") && mStrJson.endsWith("}"))/*检查是否响应异常信息*/ {

            datas = parseData1(mStrJson);
        } else {
            throw createNoDataException();
        }

        return datas;
    }

    /**
     * 学生，教师，家长都共用了一个接口，因此这里需要区别对待，
     * 映射json键值对过来
     *
     * @param strJson
     */
    protected List<UserVo> parseData1(String strJson) throws YGException {

        List<UserVo> datas = null;
        try {

            // Reading the entries as JsonElement lets parseUser look at each entry's roleId before
            // choosing a class.
            ResponseVo1 resVo = JsonUtil.stringToObject(strJson, ResponseVo1.class, JsonElement.class);

            // Only statuses "1" and "2" are treated as errors here; the RET_KEY_WORD code that the
            // base class rejects falls through and is parsed as data.
            if ("1".equals(resVo.RET.get(0)))/*接口参数没有传参或参数类型不正确*/ {
                throw createIllArgException();
            } else if ("2".equals(resVo.RET.get(0)))/*服务器处理失败*/ {
                throw createServerException();
            }

            // A missing SUCCESS key leaves the list null, and parseUser then throws
            // NullPointerException in its loop.
            datas = parseUser(resVo.SUCCESS);

        } catch (JsonSyntaxException e) {
            throw createParseJsonException();
        }

        return datas;
    }

    /**
     * 解析用户json数据，按roleId映射到对应的用户类型
     *
     * @param elements
     */
    private List<UserVo> parseUser(List<JsonElement> elements) {

        List<UserVo> datas = new ArrayList<>();

        // One Gson instance is shared by all entries, with IntegerTypeAdapter registered for
        // Integer fields.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .create();

        for (JsonElement item : elements) {

            // Each entry must be a JSON object with a numeric roleId; without the key, get returns
            // null and getAsInt throws NullPointerException.
            int roleId = item.getAsJsonObject().get("roleId").getAsInt();

            // For example, roleId 5 maps to TeacherVo like 2, which fits the USERROLE header that
            // HttpCon sends for role 5.
            switch (roleId) {
                case 3:

                    datas.add(gson.fromJson(item, StudentVo.class));
                    break;
                case 2:
                case 5:

                    datas.add(gson.fromJson(item, TeacherVo.class));
                    break;
                case 4:

                    datas.add(gson.fromJson(item, ParentVo.class));
                    break;
                case 1:

                    datas.add(gson.fromJson(item, AdminVo.class));
                    break;
                // Unknown roles still give a plain UserVo, so no entry is dropped from the list.
                default:
                    datas.add(gson.fromJson(item, UserVo.class));
                    break;
            }
        }

        return datas;
    }

}
