/*
 * A file filter that keeps only files whose name has the required prefix and the .apk ending.
 */
package com.tallavia.iris.activity;

import java.io.File;
import java.io.FileFilter;

/**
 * Helper class used to detect Prodigi Apk files
 */
final class ProdigiApkFilter implements FileFilter {
    final ApplicationLauncherActivity activity;

    ProdigiApkFilter(ApplicationLauncherActivity activity) {
        this.activity = activity;
    }


    public boolean accept(File file) {
        String s = file.getName();
        // Both checks are case-sensitive, so a name ending in ".APK" or with a lowercase prefix is
        // rejected.
        return s.startsWith("PRODIGI") && s.endsWith(".apk");
    }
}
