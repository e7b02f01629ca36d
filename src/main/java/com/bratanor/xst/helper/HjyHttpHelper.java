/*
 * Base for requests that use HttpCon with a 60000 ms timeout. getOauthData parses the whole reply
 * into the given class. getApiData parses the reply into an HjyBaseRespVo envelope, rejects a
 * non-zero ret, and hands the callback only the body. Both wrap their config with createObservable
 * and run it through operate. The configs retry only on RET_NO_NET or RET_TIMEOUT. DataCallback
 * and OperateCallback provide no-op defaults for subclasses and callers.
 */
package com.bratanor.xst.helper;

import com.google.gson.JsonParseException;
import com.bratanor.httpclient.HttpCon;
import com.bratanor.util.JsonUtil;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.resp.HjyBaseRespVo;

import java.util.Map;

import rx.Subscription;

public abstract class HjyHttpHelper extends BaseRxHelper {
    protected static final int TIMEOUT = 60000;
    protected static final int[] TIMEOUT_ARRAY = {5000, 10000, 45000};

    protected static <T> Subscription getOauthData(Map<String, String> param, String destUrl, Class<T> valueType, final DataCallback<T> dataCallback) {
        OauthReqConfig<T> config = new OauthReqConfig<>(param, destUrl, valueType);

        // Each of the three stages is forwarded to dataCallback unchanged.
        return operate(new BaseRequestCallback<T>() {
            @Override
            public void onSuccessSub(T data) {
                dataCallback.onSuccessSub(data);
            }

            @Override
            public void onSuccessMain(T data) {
                dataCallback.onSuccessMain(data);
            }

            @Override
            public void onFail(YGException e) {
                dataCallback.onFail(e);
            }
        }, createObservable(config));
    }

    protected static <T> Subscription getApiData(Map<String, String> param, String destUrl, Class<T> valueType, final DataCallback<T> dataCallback) {

        ApiReqConfig<T> config = new ApiReqConfig<>(param, destUrl, valueType);

        // The pipeline carries the full envelope, and getBody strips it in both success stages
        // before the caller sees the data.
        return operate(new BaseRequestCallback<HjyBaseRespVo<T>>() {
            @Override
            public void onSuccessSub(HjyBaseRespVo<T> data) {
                dataCallback.onSuccessSub(data.getBody());
            }

            @Override
            public void onSuccessMain(HjyBaseRespVo<T> data) {
                dataCallback.onSuccessMain(data.getBody());
            }

            @Override
            public void onFail(YGException e) {
                dataCallback.onFail(e);
            }
        }, createObservable(config));
    }

    protected static class ApiReqConfig<V> extends BaseRequestConfig<HjyBaseRespVo<V>> {
        protected Map<String, String> mParam;
        protected String mUrl;
        protected Class<V> mClass;

        protected ApiReqConfig(Map<String, String> param, String url, Class<V> type) {
            mParam = param;
            mUrl = url;
            mClass = type;
        }

        @Override
        public HjyBaseRespVo<V> doAction() throws Exception {
            // The same TIMEOUT is passed to the HTTP call and returned by getTimeout.
            String rsp = HttpCon.sendSync(mUrl, mParam, TIMEOUT);

            // A quick shape check happens before parsing. The reply must begin with "{" and end
            // with "}", so an empty reply, a JSON array or text with trailing whitespace raises
            // RET_NO_DATA.
            if (!rsp.startsWith("{") || !rsp.endsWith("}")) {
                throw new YGException(YGException.Type.RET_NO_DATA);
            }

            HjyBaseRespVo<V> data;
            try {
                // The raw envelope class is parsed with mClass as its type argument. Only
                // JsonParseException is mapped to RET_PARSE_JSON_ERR.
                data = JsonUtil.stringToObject(rsp, HjyBaseRespVo.class, mClass);
            } catch (JsonParseException e) {
                throw new YGException(YGException.Type.RET_PARSE_JSON_ERR);
            }


            // Only ret 0 counts as success. Any other value raises RET_OTHER carrying the server's
            // msg, and the body is not returned.
            if (data.getRet() != 0) {
                throw new YGException(YGException.Type.RET_OTHER, data.getMsg());
            }

            return data;
        }

        @Override
        public boolean needRetry(Exception e) {
            if (e instanceof YGException) {
                YGException yge = (YGException) e;
                // Only missing network and timeouts are retried. Shape, parse and ret errors fail
                // at once.
                return yge.getType() == YGException.Type.RET_NO_NET || yge.getType() == YGException.Type.RET_TIMEOUT;
            }

            return false;
        }

        @Override
        public int getTimeout() {
            return HjyHttpHelper.TIMEOUT;
        }
    }

    protected static class OauthReqConfig<V> extends BaseRequestConfig<V> {
        protected Map<String, String> mParam;
        protected String mUrl;
        protected Class<V> mClass;

        protected OauthReqConfig(Map<String, String> param, String url, Class<V> type) {
            mParam = param;
            mUrl = url;
            mClass = type;
        }

        @Override
        public V doAction() throws Exception {
            // The shape check and parsing match ApiReqConfig, but there is no envelope and no ret
            // check. Any reply that parses into V is returned as success.
            String rsp = HttpCon.sendSync(mUrl, mParam, TIMEOUT);

            if (!rsp.startsWith("{") || !rsp.endsWith("}")) {
                throw new YGException(YGException.Type.RET_NO_DATA);
            }

            V data;
            try {
                data = JsonUtil.stringToObject(rsp, mClass);
            } catch (JsonParseException e) {
                throw new YGException(YGException.Type.RET_PARSE_JSON_ERR);
            }

            return data;
        }

        @Override
        public boolean needRetry(Exception e) {
            if (e instanceof YGException) {
                YGException yge = (YGException) e;
                return yge.getType() == YGException.Type.RET_NO_NET || yge.getType() == YGException.Type.RET_TIMEOUT;
            }
            return false;
        }

        @Override
        public int getTimeout() {
            return HjyHttpHelper.TIMEOUT;
        }
    }


    /**
     * The callback has three hooks: onSuccessSub and onSuccessMain both receive the parsed data,
     * and onFail receives the YGException. Each defaults to doing nothing.
     */
    public static class DataCallback<T> {
        public void onSuccessSub(T data) {

        }

        public void onSuccessMain(T data) {

        }

        public void onFail(YGException e) {

        }
    }

    public static class OperateCallback {
        public void onSuccessMain(String msg) {

        }

        public void onFail(YGException e) {

        }
    }
}
