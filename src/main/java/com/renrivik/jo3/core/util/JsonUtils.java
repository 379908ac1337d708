/*
 * Converts between JSON text and Java maps or objects, using fastjson for parsing and object
 * output and Gson for string maps.
 */
package com.renrivik.jo3.core.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.Map;

public class JsonUtils {



    public static Map<String, Object> json2Map(String jsonString) {
        // Parsing against the raw Map.class yields an unchecked map typed only by the cast.
        Map<String, Object> map = JSON.parseObject(jsonString, Map.class);
        return map;
    }

    public static String obj2JsonString(Object t) {

        return JSON.toJSONString(t);

    }



    //将 map  转成json
    public static String mapToJsonString(Map<String, String> map){
        Gson gson = new Gson();
        return gson.toJson(map);
    }

}
