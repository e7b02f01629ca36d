/*
 * Pulls the data and the code out of a JSON response. deal passes this object to Gson as the
 * target type, so Gson parses into BaseStringResponse with type arguments taken from the runtime
 * class's generic superclass. It returns getData(), or null after printing any exception. getCode
 * reads the top-level "code" value as an int and returns -1 when parsing fails or the field is
 * missing.
 */
package com.bratanor.util;

import com.google.gson.Gson;
import com.bratanor.widget.response.BaseStringResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class GsonUtil<T> implements ParameterizedType {
    private static GsonUtil sInstance;

    public static GsonUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GsonUtil();
        }
        return sInstance;
    }

    public T deal(String response) {
        try {
            BaseStringResponse<T> success = new Gson().fromJson(response, this);
            return success.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getCode(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            return ObjectUtils.convertToInt(jsonObject.getString("code"), -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // 由于是运行时动态获取类型信息，必须创建子类或匿名类才有效，否则类型参数会被擦除。
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class<?>) { // 检查需要的类型是否是泛型类
            throw new RuntimeException("Missing type parameter.");
        }
        return ((ParameterizedType) superClass).getActualTypeArguments();
    }

    @Override
    public Type getRawType() {
        // Combined with getActualTypeArguments, this makes Gson build BaseStringResponse of the
        // resolved type argument.
        return BaseStringResponse.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

}
