/*
 * Starts the copy and install of the APK path from the first pending install entry; the pending
 * list must not be empty when it runs.
 */
package com.tallavia.iris.activity;

final class TempApkInstallRunnable implements Runnable {
    final TempApkInstallActivity activity;

    TempApkInstallRunnable(TempApkInstallActivity activity) {
        this.activity = activity;
    }


    public void run()
    {
        this.activity.copyAndInstall(((ApkInstallEntry) this.activity.pendingInstalls.get(0)).apkPath);
    }
}
