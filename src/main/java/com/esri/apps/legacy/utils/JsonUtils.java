package com.esri.apps.legacy.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {

    /**
     * @return the number (or the number given as a string) under key as an Integer, or null if absent or not a number
     */
    public static Integer getAttributeInteger(Map<String, Object> attributes, String key) {
        Object value = attributes == null ? null : attributes.get(key);
        if (value instanceof String) {
            try {
                return Integer.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    /**
     * @return the object under key, or null if absent or not an object
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getAttributeMap(Map<String, Object> attributes, String key) {
        Object value = attributes == null ? null : attributes.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    public static JSONArray newArray(JSONObject... objects) {
        JSONArray array = new JSONArray();
        for (JSONObject object : objects) {
            array.put(object);
        }
        return array;
    }
}
