/*
 * Gson adapter that reads a Float from a JSON number or string token and maps null and blank
 * strings to null. When writing, it puts out null or the number unchanged.
 */
package com.bratanor.util;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson 的 Float 适配器：服务器有时把数字写成字符串（"1.5"）或空串，空串和 null 解析为 null
 */
public class FloatTypeAdapter extends TypeAdapter<Float> {

    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString also accepts a numeric token and returns its text, so 1.5 and "1.5" take the
        // same path; surrounding whitespace, as in " 1.5 ", is trimmed.
        String s = in.nextString().trim();
        if (s.length() == 0) {
            return null;
        }
        try {
            return Float.valueOf(s);
        } catch (NumberFormatException e) {
            // Unparseable text surfaces as a Gson syntax error that carries the original cause.
            throw new JsonSyntaxException("not a float: " + s, e);
        }
    }
}
