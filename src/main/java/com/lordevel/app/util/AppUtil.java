package com.lordevel.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lordevel.app.act.CustomApplication;

/**
 * <p>Facts about the installed app.</p>
 */
public class AppUtil {

    /** The versionName of the installed package, "" if it cannot be read. */
    public static String getAppVersion() {
        Context context = CustomApplication.getInstance();
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
