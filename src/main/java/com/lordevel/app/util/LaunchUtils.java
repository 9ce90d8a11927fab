package com.lordevel.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * <p>Launch facts: the distribution channel the app was built for (meta-data CHANNEL of the
 * application, "official" without it) and a record of it in preferences.</p>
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

    /** Records the channel of this launch. */
    public static void init(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("source", getSource(context)).apply();
    }
}
