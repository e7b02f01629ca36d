package com.bratanor.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * json工具类，使用Gson
 */
@SuppressWarnings("unchecked")
public class JsonUtil {
    /**
     * 注册了Integer、Float类型适配器的Gson实例，使用具体参阅{@link Gson}
     */
    private static Gson mGson = new GsonBuilder()
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Float.class, new FloatTypeAdapter())
            .create();

    /**
     * 将json格式的字符串转成相应的对象
     *
     * @param <T>   想要生成的类型
     * @param json  json字符串
     * @param clazz 想要生成的类型的Class
     * @return 返回相应的对象
     */
    public static <T> T stringToObject(String json, Class<T> clazz) {
        // A null json gives null instead of throwing.
        return mGson.fromJson(json, clazz);
    }

    /**
     * 将json格式的字符串转成相应的对象，类型需要多个子类型说明的调用
     *
     * @param json           json字符串
     * @param rawType        The raw class type without any type arguments. e.g. {@link List},
     *                       {@link Map}, {@link java.util.Set} or some other collection class
     * @param typeArguments  An array of sub-types for the {@literal rawType}.
     *                       e.g; if {@literal rawType} was {@link Map} then {@literal typeArguments}
     *                       would be two values. One for the key type and one for the value type
     * @param <T>            return type
     * @return return coresponding object
     */
    public static <T> T stringToObject(String json, final Class<T> rawType,
                                       final Class<?>... typeArguments) {
        // Builds the full generic type from its parts. For example, rawType Map with typeArguments
        // {String.class, User.class} stands for Map<String, User>. The number of arguments has to
        // match the type parameters of rawType. A null owner marks a top-level type.
        ParameterizedType parameterizedType = new ParameterizedType() {

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
        return mGson.fromJson(json, parameterizedType);
    }

    /**
     * 将需要转换的泛型类转换成json字符串
     *
     * @param object 需要转换的泛型类
     * @param <T>    转换成json字符串的类型
     * @return 返回json字符串
     */
    public static <T> String objectToString(T object) {
        return mGson.toJson(object);
    }

    /**
     * 将json字符串转成对应类型的ArrayList
     *
     * @param json  json字符串
     * @param clazz 类型
     * @param <T>   类型的类
     * @return 相应类型的ArrayList
     */
    public static <T> List<T> stringToList(String json, Class<T> clazz) {
        // Null or text shorter than two characters gives null, not an empty list. "[]" gives an
        // empty list. JSON that is not an array throws from getAsJsonArray.
        if (json == null || json.length() < 2) {
            return null;
        }
        //因为json字符串转ArrayList需要指定类型，这是直接指定ArrayList<T>肯定报异常的，这里通过json生成数组对象类型
        List<T> list = new ArrayList<>();
        // 将json字符串转为数组对象
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        // 遍历转换成list
        for (JsonElement element : array) {
            // Each element is decoded on its own with clazz, because a List<T> type would lose T
            // to erasure.
            T bean = mGson.fromJson(element, clazz);
            list.add(bean);
        }
        return list;
    }

    /**
     * 将json字符串转成对应类型的List
     *
     * @param json      json字符串
     * @param typeToken 类型，Gson提供的类型，官方文档建议使用
     * @param <T>       类型的类
     * @return 相应类型的List
     */
    public static <T> List<T> stringToList(String json, TypeToken<List<T>> typeToken) {
        // The TypeToken has to be an anonymous subclass that names a concrete element type, so
        // Gson can read it.
        return mGson.fromJson(json, typeToken.getType());
    }

    /**
     * 将list转换成对应类型的Json字符串
     *
     * @param list 需要转换的list
     * @param <T>  类型
     * @return 相应类型的Json字符串
     */
    public static <T> String listToString(List<T> list) {
        // T is erased here, so this type has no element class. Gson then writes each element by
        // its runtime class.
        Type type = new TypeToken<List<T>>() {
        }.getType();
        return mGson.toJson(list, type);
    }

    /**
     * 将list转换成对应类型的Json字符串
     *
     * @param list      需要转换的list
     * @param typeToken 类型，Gson提供的类型，官方文档建议使用
     * @param <T>       类型
     * @return 相应类型的Json字符串
     */
    public static <T> String listToString(List<T> list, TypeToken<List<T>> typeToken) {
        // The type comes from the caller's TypeToken, so the declared element type is used.
        return mGson.toJson(list, typeToken.getType());
    }

    /**
     * 将map类型的数据转换成Json字符串
     *
     * @param map 需要转换的map
     * @param <T> 泛型类型
     * @return 相应类型的json字符串
     */
    public static <T> String mapToString(Map<String, T> map) {
        return mGson.toJson(map);
    }
}
