/*
 * Converts objects to and from JSON with one shared Gson instance; Gson is thread-safe, so all
 * calls can reuse it.
 */
package com.prirerio.android.sdk.bean;

import com.google.gson.Gson;

public class JSONFactory {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJSON(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
