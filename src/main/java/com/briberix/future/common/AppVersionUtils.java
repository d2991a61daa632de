/*
 * Reads the app's own PackageInfo on first use and keeps it. The version name falls back to "" and
 * the code to 0 when the package cannot be read.
 */
package com.briberix.future.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.briberix.future.AppContext;

/**
 * The installed app's version, as the package manager reports it (read once; every request asks
 * for it).
 */
public class AppVersionUtils {

    private static PackageInfo packageInfo;

    private static synchronized PackageInfo getPackageInfo() {
        // The field is set only when the lookup succeeds. A failed lookup leaves it null, so the
        // next call tries again.
        if (packageInfo == null) {
            Context context = AppContext.getInstance();
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // Guards both a missing PackageInfo and a package without a version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
