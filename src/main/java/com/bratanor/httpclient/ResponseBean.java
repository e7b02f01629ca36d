/*
 * Wraps one raw response string and turns it into typed data, raising YGException when the text is
 * not in the expected envelope or reports an error. Two envelopes are handled:
 * {"RET":[...],"SUCCESS":[...]}, read as a list through getList and parseData1, and
 * {"code":...,"data":...}, read as one object through getObject and parseData2. Each public getter
 * first checks a literal prefix and a closing brace, then parses. The create* helpers build the
 * exception types and are protected so subclasses such as ResponseUserBean can throw the same
 * ones.
 */
package com.bratanor.httpclient;

import com.google.gson.JsonSyntaxException;
import com.bratanor.util.JsonUtil;
import com.bratanor.xst.exception.YGException;

import java.util.List;

/**
 * 类说明：响应的数据的处理
 */
public class ResponseBean {

    private static final String TAG = ResponseBean.class.getSimpleName();

    /**
     * Kept exactly as given; a null string makes getList and getObject fail with
     * NullPointerException at startsWith.
     */
    protected String mStrJson;

    public ResponseBean(String strJson) {

        mStrJson = strJson;
    }

    public <T> List<T> getList(Class<T> type) throws YGException {

        List<T> datas = null;
        // The check is literal text, so whitespace after "{" or a different first key, as in "{
        // \"RET\":...", gives RET_NO_DATA without any parsing.
        if (mStrJson.startsWith("{\"RET\":") && mStrJson.endsWith("}"))/*检查是否响应异常信息*/ {

            datas = parseData1(mStrJson, type);
        } else {
            throw createNoDataException();
        }

        return datas;
    }

    public <T> T getObject(Class<T> type) throws YGException {

        T obj = null;
        // Same literal test, with "code" as the first key.
        if (mStrJson.startsWith("{\"code\":") && mStrJson.endsWith("}"))/*检查是否响应异常信息*/ {

            obj = parseData2(mStrJson, type);
        } else {
            throw createNoDataException();
        }
        return obj;
    }

    /**
     * 返回的数据格式为
     * {"RET": [...], "SUCCESS": [data]}
     */
    protected <T> List<T> parseData1(String strJson, Class<T> type) throws YGException {

        List<T> datas = null;
        try {

            ResponseVo1<T> resVo = JsonUtil.stringToObject(strJson, ResponseVo1.class, type);

            // The first RET entry is the status: "1" gives RET_ILL_ARG, "2" gives RET_SERVER_ERR,
            // the RET_KEY_WORD code as a string gives that type with its message, and any other
            // value returns SUCCESS; an empty RET list throws IndexOutOfBoundsException from
            // get(0).
            if ("1".equals(resVo.RET.get(0)))/*接口参数没有传参或参数类型不正确*/ {
                throw createIllArgException();
            } else if ("2".equals(resVo.RET.get(0)))/*服务器处理失败*/ {
                throw createServerException();
            } else if (String.valueOf(YGException.Type.RET_KEY_WORD.getCode()).equals(resVo.RET.get(0))) {
                throw new YGException(YGException.Type.RET_KEY_WORD, YGException.Type.RET_KEY_WORD.getMsg());
            }

            // Gson leaves a missing SUCCESS key as null, so callers can receive null here instead
            // of an empty list.
            datas = resVo.SUCCESS;

        } catch (JsonSyntaxException e) {
            throw createParseJsonException();
        }

        return datas;
    }

    protected <T> T parseData2(String strJson, Class<T> type) throws YGException {

        T obj = null;
        try {

            ResponseVo2<T> resVo = JsonUtil.stringToObject(strJson, ResponseVo2.class, type);

            // code and message are never checked, so a response with an error code still returns
            // whatever data holds.
            obj = resVo.data;

        } catch (JsonSyntaxException e) {
            throw createParseJsonException();
        }

        return obj;
    }

    protected YGException createNoDataException() {

        return new YGException(YGException.Type.RET_NO_DATA);
    }

    protected YGException createServerException() {

        return new YGException(YGException.Type.RET_SERVER_ERR);
    }

    protected YGException createParseJsonException() {

        return new YGException(YGException.Type.RET_PARSE_JSON_ERR);
    }

    protected YGException createIllArgException() {

        return new YGException(YGException.Type.RET_ILL_ARG);
    }

    /**
     * Field names match the JSON keys exactly, because Gson binds by field name.
     */
    protected static class ResponseVo1<T> {

        protected List<String> RET;
        protected List<T> SUCCESS;
    }

    protected static class ResponseVo2<T> {

        protected int code;
        protected String message;
        protected T data;
    }

}
