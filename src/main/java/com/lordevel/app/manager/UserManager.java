package com.lordevel.app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.model.User;

/**
 * <p>The logged-in user, kept in SharedPreferences (Gson) across restarts. getUser() is never
 * null: with nobody logged in it is an empty User.</p>
 */
public class UserManager {

    private static final String PREFS = "user_info";

    private static final String KEY_USER = "user";

    private static UserManager instance;

    private final Gson gson = new Gson();

    private User user;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return CustomApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the stored user (an empty one when none is stored). */
    public synchronized void load() {
        String json = prefs().getString(KEY_USER, null);
        user = json != null ? gson.fromJson(json, User.class) : new User();
    }

    public synchronized User getUser() {
        if (user == null) load();
        return user;
    }

    public synchronized void saveUser(User user) {
        this.user = user;
        prefs().edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public synchronized void clearUser() {
        user = new User();
        prefs().edit().remove(KEY_USER).apply();
    }

    /** Logged in = a session id is held. */
    public synchronized boolean isLogin() {
        return !TextUtils.isEmpty(getUser().sessionId);
    }
}
