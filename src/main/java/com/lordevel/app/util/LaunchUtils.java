package com.lordevel.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * <p>Launch facts: the distribution channel the app was built for (meta-data CHANNEL of the
 * application, "official" without it) and a record of each launch in preferences.</p>
 */
public class LaunchUtils {

    private static final String DEFAULT_CHANNEL = "official";

    private static final String PREFS = "launch_info";

    /** The channel source sent to version/status. */
    public static String getSource(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("CHANNEL");
                if (channel != null && channel.toString().length() > 0) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("LaunchUtils getSource: " + e.toString());
        }
        return DEFAULT_CHANNEL;
    }

    /** Records this launch: the channel, the first launch time and the number of launches. */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("source", getSource(context));
        if (!sp.contains("firstLaunchTime")) {
            editor.putLong("firstLaunchTime", System.currentTimeMillis());
        }
        editor.putInt("launchCount", sp.getInt("launchCount", 0) + 1);
        editor.apply();
    }
}
