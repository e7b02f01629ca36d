/*
 * Sends one SOAP 1.1 call per request through ksoap2 and turns the reply into a typed object.
 * getData wraps the caller's map, message type and result class in a SoapReqConfig, passes it to
 * createObservable and operate from BaseRxHelper, and relays the success and failure events to a
 * DataCallback. doAction fills the envelope header fields, builds an XML body from the map, posts
 * it with a 30-second timeout, checks the Result code and deserialises the Body text with XStream.
 * Transport errors become YGException types, and needRetry marks only the no-network and timeout
 * types as retryable.
 */
package com.bratanor.xst.helper;

import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.xst.exception.YGException;
import com.thoughtworks.xstream.XStream;

import java.io.StringReader;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import rx.Subscription;

/**
 * Soap请求封装类
 */
public class HjySoapHelper extends BaseRxHelper {
    private static final String TAG = HjySoapHelper.class.getSimpleName();

    protected static class SoapReqConfig<V> extends BaseRequestConfig<V> {
        protected String mUrl = "http://203.0.113.10:18140/services/eduSOAP?wsdl";
        protected String mNamespace = "http://www.edu-service.example/edu/";
        protected String mMethodName = "EDU";
        protected Map<String, String> mParam;
        protected String mMsgType;
        protected Class<V> mClass;

        protected SoapReqConfig(Map<String, String> param, String msgType, Class<V> clazz) {
            mParam = param;
            mMsgType = msgType;
            mClass = clazz;
        }

        @Override
        public int getTimeout() {
            return TIMEOUT;
        }

        @Override
        public boolean needRetry(Exception e) {
            // Retry covers only RET_NO_NET and RET_TIMEOUT, which doAction produces from
            // UnknownHostException, ConnectException and SocketTimeoutException; SOAP faults and
            // non-200 result codes are not retried.
            if (e instanceof YGException) {
                YGException ynException = (YGException) e;
                if (ynException.getType() == YGException.Type.RET_NO_NET
                        || ynException.getType() == YGException.Type.RET_TIMEOUT) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public V doAction() throws Exception {
            String s = mNamespace;
            String methodName = mMethodName + "";
            SoapObject soapObject = new SoapObject(s, methodName);
            soapObject.addProperty("Version", "1.0");
            soapObject.addProperty("MsgType", mMsgType);
            // One clock reading feeds MsgSeq, TimeStamp and Skey, so the three describe the same
            // millisecond.
            long time = System.currentTimeMillis();
            soapObject.addProperty("MsgSeq", String.valueOf(time));

            String timeStamp = DateUtil.format(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS"));
            soapObject.addProperty("TimeStamp", timeStamp);
            soapObject.addProperty("PerformCode", "YOUR_PERFORM_CODE");
            String animal = "YOUR_PERFORM_CODE";
            String seed = "YOUR_SKEY_SECRET";
            // Skey is the MD5 hex of perform code, formatted timestamp, raw millis, message type
            // and seed, concatenated in that order; changing the order or the timestamp pattern
            // changes the key.
            soapObject.addProperty("Skey", getStringMd5(animal + timeStamp + time + mMsgType + seed));
            //Body
            if (mParam != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("<MSG_BODY>");
                for (String key : mParam.keySet()) {
                    builder.append("<").append(key).append(">")
                            .append(mParam.get(key))
                            .append("</").append(key).append(">");
                }
                builder.append("</MSG_BODY>");
                soapObject.addProperty("Body", builder.toString());
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE httpTransportSE = new HttpTransportSE(mUrl, TIMEOUT);
            httpTransportSE.debug = false;
            try {
                // The SOAP action is the namespace plus the method name; afterwards bodyIn holds
                // either a SoapFault or the response object.
                httpTransportSE.call(mNamespace + mMethodName, envelope);
                Object bodyIn = envelope.bodyIn;
                if (bodyIn instanceof SoapFault) {
                    SoapFault bodyIn1 = (SoapFault) envelope.bodyIn;
                    // A SOAP fault is reported as RET_PARSE_JSON_ERR, carrying the fault message.
                    throw new YGException(YGException.Type.RET_PARSE_JSON_ERR, bodyIn1.getMessage());
                }
                KvmSerializable resultObject = (KvmSerializable) envelope.bodyIn;
                // An empty response, like one with no Result property further down, yields null
                // rather than an error.
                if (resultObject.getPropertyCount() == 0) {
                    return null;
                }

                PropertyInfo resultProperty = null;
                PropertyInfo bodyProperty = null;

                // If a property name repeats, the last occurrence wins.
                for (int i = 0; i < resultObject.getPropertyCount(); i++) {
                    PropertyInfo pi = new PropertyInfo();
                    resultObject.getPropertyInfo(i, null, pi);
                    String name = pi.getName();
                    if ("Result".equals(name)) {
                        resultProperty = pi;
                    } else if ("Body".equals(name)) {
                        bodyProperty = pi;
                    }
                }
                if (resultProperty != null) {
                    String resultCode = null;
                    if (resultProperty.getValue() != null) {
                        resultCode = resultProperty.getValue().toString();
                    }
                    // Any Result other than the string "200", including a missing value, or a
                    // missing Body is reported as RET_OTHER, with the code (possibly null) as the
                    // message.
                    if (!("200".equals(resultCode)) || bodyProperty == null) {
                        throw new YGException(YGException.Type.RET_OTHER, resultCode);
                    }
                    XStream xstream = new XStream();
                    // After security is reset to the defaults, types in the result class's package
                    // and its subpackages are permitted as well; ignoreUnknownElements lets extra
                    // XML tags pass without failing.
                    XStream.setupDefaultSecurity(xstream);
                    xstream.allowTypesByWildcard(new String[]{mClass.getPackage().getName() + ".**"});
                    xstream.processAnnotations(mClass);
                    xstream.ignoreUnknownElements();
                    // The cast to V is unchecked, so a root element mapped to another type is not
                    // caught here.
                    return (V) xstream.fromXML(new StringReader(bodyProperty.getValue().toString()));
                }

                return null;
            } catch (Exception e) {
                // YGExceptions thrown above pass through unchanged, so the mapping below does not
                // replace their type; any unmatched exception becomes RET_OTHER.
                if (e instanceof YGException) {
                    throw e;
                }
                if (e instanceof SocketTimeoutException) {
                    throw new YGException(YGException.Type.RET_TIMEOUT, e.getMessage());
                }
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    throw new YGException(YGException.Type.RET_NO_NET, e.getMessage());
                }
                throw new YGException(YGException.Type.RET_OTHER, e.getMessage());
            }
        }

        /**
         * 计算MD5
         */
        private static String getStringMd5(String src) {
            String value = null;
            MessageDigest md5;
            try {
                md5 = MessageDigest.getInstance("MD5");
                // Signum 1 makes BigInteger treat the 16-byte digest as positive, and %032x
                // left-pads to 32 hex digits so leading zero bytes are kept; e.g. a digest
                // starting 0x0a prints "0a…", not "a…". The result is null if MD5 is unavailable,
                // and getBytes uses the platform default charset.
                value = String.format("%032x", new BigInteger(1, md5.digest(src.getBytes())));
            } catch (NoSuchAlgorithmException e) {
                L.e(TAG, "getStringMd5()", e);
            }
            return value;
        }
    }

    protected final static int TIMEOUT = 30 * 1000;
    /**
     * 超时配置
     */
    protected final static int[] TIMEOUT_ARRAY = {TIMEOUT / 6, TIMEOUT / 3, TIMEOUT};

    //  action请求回调
    public static class OperateCallback {
        public void onSuccessMain(String result) {
        }

        public void onFail(YGException e) {
        }
    }

    public static class DataCallback<T> {
        public void onSuccessSub(T data) {
        }

        public void onSuccessMain(T data) {
        }

        public void onFail(YGException e) {
        }
    }

    /*
    * soap请求
    */
    protected static <T> Subscription getData(Map<String, String> param, String msgType,
                                              Class<T> clazz, final DataCallback<T> dataCallback) {
        // A fresh config per call means each request gets its own clock reading and Skey; each
        // event is forwarded one-to-one to dataCallback, which must not be null.
        SoapReqConfig<T> soapReqConfig = new SoapReqConfig<>(param, msgType, clazz);
        return operate(new BaseRequestCallback<T>() {
            @Override
            public void onSuccessMain(T result) {
                dataCallback.onSuccessMain(result);
            }

            @Override
            public void onSuccessSub(T result) {
                dataCallback.onSuccessSub(result);
            }

            @Override
            public void onFail(YGException ynException) {
                dataCallback.onFail(ynException);
            }
        }, createObservable(soapReqConfig));
    }
}
