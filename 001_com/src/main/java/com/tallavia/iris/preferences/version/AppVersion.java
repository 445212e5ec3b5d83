package com.tallavia.iris.preferences.version;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tallavia.iris.application.IrisApplication;

/**
 * The installed version of the application.
 */
public final class AppVersion {

    private AppVersion() {
    }

    /**
     * @return the version name of the package, or "" when it cannot be read
     */
    public static String getVersion() {
        Context context = IrisApplication.getAppContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
