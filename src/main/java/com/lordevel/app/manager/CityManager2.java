package com.lordevel.app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.model.SwitchCityEvent;

/**
 * <p>The current city (located or chosen), kept in SharedPreferences. getCityInfo() is never null
 * and returns the same object until another one is saved, so changes made to it are seen by every
 * screen.</p>
 */
public class CityManager2 {

    private static final String PREFS = "city_info";

    private static final String KEY_CITY = "current";

    private static CityManager2 instance;

    private final Gson gson = new Gson();

    private SwitchCityEvent cityInfo;

    public static synchronized CityManager2 getInstance() {
        if (instance == null) {
            instance = new CityManager2();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return CustomApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized SwitchCityEvent getCityInfo() {
        if (cityInfo == null) {
            String json = prefs().getString(KEY_CITY, null);
            cityInfo = json != null ? gson.fromJson(json, SwitchCityEvent.class) : new SwitchCityEvent();
        }
        return cityInfo;
    }

    public synchronized void saveCityInfo(SwitchCityEvent event) {
        cityInfo = event;
        prefs().edit().putString(KEY_CITY, gson.toJson(event)).apply();
    }
}
