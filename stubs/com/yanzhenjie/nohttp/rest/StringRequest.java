/*
 * Stand-in for the NoHttp library (HTTP requests, here carried out by okhttp3): a request whose
 * result is the response body as text, decoded with the charset the server names (UTF-8 if none).
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] body, String charset) throws Exception {
        if (body == null) {
            return null;
        }
        return new String(body, charset == null ? "UTF-8" : charset);
    }
}
