// Stand-in for the AppLovin SDK's JsonUtils: null-safe JSON reads and conversions.
package com.applovin.impl.sdk.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** Parses s, or gives the fallback when s is empty or not a JSON object. */
    public static JSONObject jsonObjectFromJsonString(String s, JSONObject fallback) {
        if (s == null || s.isEmpty()) return fallback;
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return fallback;
        }
    }

    public static String getString(JSONObject json, String key, String fallback) {
        if (json == null || !json.has(key) || json.isNull(key)) return fallback;
        return json.optString(key, fallback);
    }

    public static Boolean getBoolean(JSONObject json, String key, Boolean fallback) {
        if (json == null || !json.has(key) || json.isNull(key)) return fallback;
        Object v = json.opt(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() > 0;
        if (v instanceof String) return Boolean.parseBoolean((String) v) || "1".equals(v);
        return fallback;
    }

    public static long getLong(JSONObject json, String key, long fallback) {
        if (json == null || !json.has(key)) return fallback;
        return json.optLong(key, fallback);
    }

    /** Each value as a string (nested objects as their JSON text). */
    public static Map<String, String> toStringMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) return map;
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, String.valueOf(json.opt(k)));
        }
        return map;
    }

    /** Strings, numbers and booleans become Bundle entries; nested objects become Bundles. */
    public static Bundle toBundle(JSONObject json) {
        Bundle b = new Bundle();
        if (json == null) return b;
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = json.opt(k);
            if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Long) b.putLong(k, (Long) v);
            else if (v instanceof Number) b.putDouble(k, ((Number) v).doubleValue());
            else if (v instanceof JSONObject) b.putBundle(k, toBundle((JSONObject) v));
            else if (v != null && v != JSONObject.NULL) b.putString(k, String.valueOf(v));
        }
        return b;
    }
}
