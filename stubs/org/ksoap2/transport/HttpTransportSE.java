/*
 * Stand-in for the kSOAP2 library (SOAP calls over HTTP): posts the envelope's XML to the service
 * URL (SOAP 1.1: text/xml with a SOAPAction header; SOAP 1.2: application/soap+xml with the action
 * in the content type) and parses the answer into the envelope's bodyIn. A fault answer (also with
 * HTTP 500) becomes a SoapFault in bodyIn; any other non-SOAP answer throws IOException.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpTransportSE {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String mUrl;
    private final int mTimeout;

    /**
     * 调试开关（应用只把它关掉；替身不保存请求与应答）
     */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        mUrl = url;
        mTimeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        if (!(envelope instanceof SoapSerializationEnvelope)) {
            throw new IOException("Unsupported envelope: " + envelope);
        }
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        if (soapAction == null) {
            soapAction = "\"\"";
        }
        byte[] data = env.createRequestData();

        Request.Builder builder = new Request.Builder().url(mUrl);
        MediaType type;
        if (envelope.version == SoapEnvelope.VER12) {
            type = MediaType.parse("application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
        } else {
            type = MediaType.parse("text/xml;charset=utf-8");
            builder.header("SOAPAction", soapAction);
        }
        builder.post(RequestBody.create(type, data));

        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(mTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(mTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(mTimeout, TimeUnit.MILLISECONDS)
                .build();
        Response response = client.newCall(builder.build()).execute();
        byte[] body;
        int code;
        try {
            code = response.code();
            body = response.body() == null ? new byte[0] : response.body().bytes();
        } finally {
            response.close();
        }
        try {
            env.parseResponse(new ByteArrayInputStream(body));
        } catch (IOException e) {
            if (code != 200) {
                throw new IOException("HTTP request failed, HTTP status: " + code);
            }
            throw e;
        }
    }
}
