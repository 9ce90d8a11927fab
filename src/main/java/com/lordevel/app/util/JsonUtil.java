package com.lordevel.app.util;

import com.google.gson.Gson;

/**
 * <p>JSON text of an object (Gson).</p>
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
