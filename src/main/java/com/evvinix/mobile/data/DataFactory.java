/*
 * Parses server JSON with Gson after unwrap has picked either the whole value or its "data"
 * member. Any exception, malformed JSON included, is printed and yields an empty list or null.
 */
package com.evvinix.mobile.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * 直接解析 json 的工具：接受裸数组/对象，或包在 "data" 里的数组/对象
 */
public class DataFactory {

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JsonElement element = unwrap(json);
            // A result that is not an array, such as an object, gives an empty list.
            if (element != null && element.isJsonArray()) {
                Gson gson = new Gson();
                for (JsonElement item : element.getAsJsonArray()) {
                    list.add(gson.fromJson(item, clazz));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> T getInstanceByJson(Class<T> clazz, String json) {
        try {
            JsonElement element = unwrap(json);
            if (element != null && element.isJsonObject()) {
                return new Gson().fromJson(element, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static JsonElement unwrap(String json) {
        JsonElement element = new JsonParser().parse(json);
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // Only an object or array under "data" is unwrapped: {"state":1,"data":[...]} yields
            // the array, while {"data":null} or {"data":"x"} returns the whole object.
            if (object.has("data") && !object.get("data").isJsonNull()
                    && !object.get("data").isJsonPrimitive()) {
                return object.get("data");
            }
        }
        return element;
    }
}
