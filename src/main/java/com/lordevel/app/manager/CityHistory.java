/*
 * Keeps the history as one JSON string: getHistory parses the stored list, and addCity rewrites
 * the whole list after moving the city to the front. Each call reads the stored string again, so
 * separate CityHistory instances see the same data.
 */
package com.lordevel.app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.model.City;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>The cities chosen in the city picker, newest first, each once, kept in SharedPreferences.</p>
 */
public class CityHistory {

    private static final String PREFS = "city_history";

    private static final String KEY_HISTORY = "history";

    private final Gson gson = new Gson();

    private final SharedPreferences prefs;

    public CityHistory() {
        prefs = CustomApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<City> getHistory() {
        String json = prefs.getString(KEY_HISTORY, null);
        if (json == null) {
            // With nothing stored a new empty list is returned, which callers may change freely.
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<List<City>>() {
        }.getType());
    }

    /** Puts the city first, dropping an earlier entry of the same name. */
    public void addCity(City city) {
        // A city with a null or empty name is not stored.
        if (TextUtils.isEmpty(city.name)) return;
        List<City> history = getHistory();
        Iterator<City> it = history.iterator();
        while (it.hasNext()) {
            // Every earlier entry with the same name is removed, not just the first; for example,
            // history [B, A] plus A becomes [A, B].
            if (TextUtils.equals(it.next().name, city.name)) it.remove();
        }
        history.add(0, city);
        // apply() writes to disk in the background, but the in-memory change is visible to the
        // next getHistory at once.
        prefs.edit().putString(KEY_HISTORY, gson.toJson(history)).apply();
    }
}
