/*
 * Creates one directory level with File.mkdir, so missing parents make it fail, and logs a failure
 * instead of throwing.
 */
package com.tallavia.iris.file;

import android.util.Log;

import java.io.File;

public final class DirectoryUtils {

    public static void createDirectory(String sdcardPath) {
        File sdcard = new File(sdcardPath);
        if (!sdcard.exists()) {
            if (!sdcard.mkdir()) {
                Log.e(DirectoryUtils.class.getName(), "Cannot create the directory " + sdcardPath);
            }
        }
    }

    public static void createDirectory(File sdcard) {
        // The else branch runs both when the directory already existed and when mkdir created it,
        // so MediaNotifier is told in both cases.
        if (!sdcard.exists() && !sdcard.mkdir()) {
            Log.e(DirectoryUtils.class.getName(), "Cannot create the directory " + sdcard.getName());
        }
        else {
            MediaNotifier.notifyFile(sdcard);
        }
    }
}
