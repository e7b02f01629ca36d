// Stand-in server: one parsed request (action, query, form/JSON/multipart fields, headers, raw body).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求：动作名、请求头（不区分大小写）、字段（查询串 + 表单 / JSON / multipart 的文本部分）、
 * multipart 的文件部分、原始请求体。JSON 请求体时 getJson() 给出整棵对象，字段表里放其顶层值
 * （字符串原样，其它值为 JSON 文本）。
 */
public class Request {

    private final String mMethod;
    private final String mAction;
    private final Map<String, String> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> mFields = new LinkedHashMap<>();
    private final Map<String, byte[]> mFiles = new LinkedHashMap<>();
    private final byte[] mBody;
    private JsonObject mJson;

    public Request(String method, String action, String query, Map<String, String> headers, byte[] body) {
        mMethod = method;
        mAction = action;
        mBody = body == null ? new byte[0] : body;
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        parseUrlEncoded(query, mFields);
        String type = header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(mBody, StandardCharsets.UTF_8), mFields);
        } else if (lower.startsWith("multipart/form-data")) {
            parseMultipart(type);
        } else if (lower.contains("json") || looksLikeJson()) {
            parseJson();
        }
    }

    public String getMethod() {
        return mMethod;
    }

    public String getAction() {
        return mAction;
    }

    /** 字段值，没有时为 null */
    public String field(String name) {
        return mFields.get(name);
    }

    /** 字段值，没有或为空时取默认值 */
    public String field(String name, String def) {
        String v = mFields.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** 必填字段，缺少时以 code 1 回答失败 */
    public String required(String name) {
        String v = mFields.get(name);
        if (v == null || v.isEmpty()) {
            throw new HandlerException(1, "缺少参数 " + name);
        }
        return v;
    }

    public int intField(String name, int def) {
        String v = mFields.get(name);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new HandlerException(1, "参数 " + name + " 不是数字: " + v);
        }
    }

    public long longField(String name, long def) {
        String v = mFields.get(name);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new HandlerException(1, "参数 " + name + " 不是数字: " + v);
        }
    }

    /** 字段里的 JSON 文本解析成树，没有时为 null */
    public JsonElement jsonField(String name) {
        String v = mFields.get(name);
        if (v == null || v.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(v);
        } catch (RuntimeException e) {
            throw new HandlerException(1, "参数 " + name + " 不是 JSON");
        }
    }

    public Map<String, String> getFields() {
        return mFields;
    }

    public String header(String name) {
        return mHeaders.get(name);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /** multipart 的文件部分：字段名 -> 内容 */
    public Map<String, byte[]> getFiles() {
        return mFiles;
    }

    public byte[] getBody() {
        return mBody;
    }

    /** JSON 请求体，没有时为 null */
    public JsonObject getJson() {
        return mJson;
    }

    private boolean looksLikeJson() {
        for (byte b : mBody) {
            if (b == ' ' || b == '\n' || b == '\r' || b == '\t') {
                continue;
            }
            return b == '{';
        }
        return false;
    }

    private void parseJson() {
        if (mBody.length == 0) {
            return;
        }
        try {
            JsonElement e = JsonParser.parseString(new String(mBody, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) {
                return;
            }
            mJson = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : mJson.entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonNull()) {
                    continue;
                }
                mFields.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            throw new HandlerException(1, "请求体不是合法 JSON");
        }
    }

    static void parseUrlEncoded(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(mBody, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // 结束标记 "--"
            if (start + 1 < mBody.length && mBody[start] == '-' && mBody[start + 1] == '-') {
                break;
            }
            start = skipCrlf(start);
            int next = indexOf(mBody, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(mBody, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                pos = next;
                continue;
            }
            String head = new String(mBody, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next;
            // 去掉分隔符前的 CRLF
            if (dataEnd - 2 >= dataStart && mBody[dataEnd - 2] == '\r' && mBody[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            }
            String name = null;
            boolean isFile = false;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    for (String attr : line.split(";")) {
                        attr = attr.trim();
                        if (attr.startsWith("name=")) {
                            name = unquote(attr.substring(5));
                        } else if (attr.startsWith("filename=")) {
                            isFile = true;
                        }
                    }
                }
            }
            if (name != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(mBody, dataStart, Math.max(0, dataEnd - dataStart));
                if (isFile) {
                    mFiles.put(name, bos.toByteArray());
                } else {
                    mFields.put(name, new String(bos.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private int skipCrlf(int i) {
        if (i + 1 < mBody.length && mBody[i] == '\r' && mBody[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
