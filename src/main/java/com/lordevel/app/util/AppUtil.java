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
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
