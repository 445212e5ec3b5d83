/*
 * Looks up an installed package's info, with its metadata, through the application context, and
 * returns null when no package of that name is installed.
 */
package com.tallavia.iris.application;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {
    
    public static PackageInfo getPackageInfo(String name) {
        PackageManager manager = IrisApplication.getAppContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(name, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // Package not installed
        }
        
        return info;
    }
    
}
