/*
 * Parses a JSON object string into plain Java maps and lists, walking nested objects and arrays
 * recursively so callers need no org.json types. Parse failures never escape: they are logged and
 * give an empty map.
 */
package com.ixrorio.hsp.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns a JSON object into maps and lists.
 */
public final class SimpleJsonParser {
    private static final String TAG = "SimpleJsonParser";

    private SimpleJsonParser() {
    }

    /**
     * @return the object's members, nested objects as maps and arrays as lists; empty if it is not a JSON object
     */
    public static Map<String, Object> json2Map(String json) {
        // Any exception, including one from null input or a JSON array string, ends in the empty
        // map, so callers cannot tell bad input from {}.
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            Log.e(TAG, "Not a JSON object: " + json);
            return new HashMap<String, Object>();
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = object.keys(); keys.hasNext();) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    /**
     * Objects become maps, arrays become lists and JSONObject.NULL becomes null; strings, numbers
     * and booleans pass as they are. For {"a":[1,{"b":null}]} the map holds a → [1, {b → null}].
     */
    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
