package com.lordevel.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Keeps a small map in SharedPreferences under a key, as JSON of its values' text: an int put
 * in comes back as the String "1", so toString and parseInt give it back.</p>
 */
public class SpUtils {

    private static final String PREFS = "sp_utils";

    private static final Gson GSON = new Gson();

    /** The stored map, or an empty one; always mutable. */
    public static Map<String, Object> readMap(Context context, String key) {
        Map<String, Object> result = new HashMap<>();
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        if (json != null) {
            Map<String, String> stored = GSON.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            result.putAll(stored);
        }
        return result;
    }

    public static void saveMap(Map<String, Object> map, Context context, String key) {
        Map<String, String> stored = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            stored.put(entry.getKey(), entry.getValue().toString());
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putString(key, GSON.toJson(stored)).apply();
    }
}
