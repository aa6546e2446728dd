/*
 * Reads this package's info and exposes its version name and code, falling back to an empty name
 * or code 0 when the lookup fails.
 */
package com.app.appupdater;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The installed app's version, as the package manager reports it.
 */
public class AppUpdateUtils {

    private static PackageInfo packageInfo(Context context) {
        // Any failure gives null, and both getters check for it.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppInstalledVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getAppInstalledVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
