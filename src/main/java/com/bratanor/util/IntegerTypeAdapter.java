/*
 * Gson adapter that reads an Integer from numbers, numeric strings, decimals and booleans, mapping
 * null and blank strings to null. When writing, it puts out null or the int.
 */
package com.bratanor.util;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson 的 Integer 适配器：服务器有时把数字写成字符串（"12"）、空串或小数（"12.0"），
 * 空串和 null 解析为 null，小数取整数部分
 */
public class IntegerTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.BOOLEAN) {
            // Booleans map to 1 for true and 0 for false.
            return in.nextBoolean() ? 1 : 0;
        }
        String s = in.nextString().trim();
        if (s.length() == 0) {
            return null;
        }
        try {
            // Plain integers parse directly. Text like "12.0" or "12.7" fails here and falls back
            // to Double, whose intValue truncates toward zero: both give 12, and "-3.9" gives -3.
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(s).intValue();
            } catch (NumberFormatException e1) {
                // Text that is neither an integer nor a decimal, such as "abc", becomes a Gson
                // syntax error.
                throw new JsonSyntaxException("not an integer: " + s, e1);
            }
        }
    }
}
