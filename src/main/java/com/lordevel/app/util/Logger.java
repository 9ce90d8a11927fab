package com.lordevel.app.util;

import android.util.Log;

/**
 * <p>Debug log of the app under one tag.</p>
 */
public class Logger {

    private static final String TAG = "lordevel";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
