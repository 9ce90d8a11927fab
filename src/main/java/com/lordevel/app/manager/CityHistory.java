package com.lordevel.app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.model.City;
import com.lordevel.app.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>The cities chosen in the city picker, newest first, each once, at most MAX_SIZE, kept in
 * SharedPreferences.</p>
 */
public class CityHistory {

    private static final String PREFS = "city_history";

    private static final String KEY_HISTORY = "history";

    private static final int MAX_SIZE = 8;

    private final Gson gson = new Gson();

    private final SharedPreferences prefs;

    public CityHistory() {
        prefs = CustomApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<City> getHistory() {
        List<City> history = null;
        String json = prefs.getString(KEY_HISTORY, null);
        if (json != null) {
            try {
                history = gson.fromJson(json, new TypeToken<List<City>>() {
                }.getType());
            } catch (RuntimeException e) {
                Logger.log("CityHistory read: " + e.toString());
            }
        }
        return history != null ? history : new ArrayList<City>();
    }

    /** Puts the city first, dropping an earlier entry of the same name. */
    public void addCity(City city) {
        if (city == null || TextUtils.isEmpty(city.name)) return;
        List<City> history = getHistory();
        Iterator<City> it = history.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().name, city.name)) it.remove();
        }
        history.add(0, city);
        while (history.size() > MAX_SIZE) history.remove(history.size() - 1);
        prefs.edit().putString(KEY_HISTORY, gson.toJson(history)).apply();
    }
}
