/*
 * Parses JSON into a given class or array type and serializes objects back to JSON, all through
 * one shared Gson instance.
 */
package com.renrivik.rerurneeapp.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description gson工具类
 */

public class GsonUtils {
    private static Gson gson = new Gson();
    public static <T> T parseData(String data, Class<T> cls) {
        T t = gson.fromJson(data,cls);
        return t;
    }
    public static String toJson(Object object) {
        return gson.toJson(object);
    }
    public static <T> List<T> parseDataArray(String data,Class<T[]> clas) {
        T[] beans = gson.fromJson(data, clas);
        // The array is copied into an ArrayList so callers get a resizable list. For example, a
        // two-object JSON array with Foo[].class yields a two-element list.
        return new ArrayList<>(Arrays.asList(beans));
    }
}
