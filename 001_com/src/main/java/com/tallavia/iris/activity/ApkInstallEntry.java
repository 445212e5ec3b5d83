/*
 * Holds one pending APK install: the owning activity, a package name, an APK path and a message,
 * all fixed once constructed.
 */
package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.message.OcrMessage;

final class ApkInstallEntry {
    final TempApkInstallActivity activity;
    
    final String apkPath;
    
    final String packageName;
    
    final OcrMessage apkFile;


    /**
     * The first string becomes the package name and the second the APK path, so callers must pass
     * them in that order.
     */
    ApkInstallEntry(TempApkInstallActivity activity, String s1, String s2, OcrMessage am) {
        this.activity = activity;
        this.packageName = s1;
        this.apkPath = s2;
        this.apkFile = am;
    }
}
