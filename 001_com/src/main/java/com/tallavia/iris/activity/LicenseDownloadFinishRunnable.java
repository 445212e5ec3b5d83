package com.tallavia.iris.activity;

/**
 * Closes the license download activity.
 * 
 */
final class LicenseDownloadFinishRunnable implements Runnable {
    final LicenseDownloadActivity activity;

    /**
     * Creates a runnable to close the activity.
     * 
     * @param activity the download activity
     */
    LicenseDownloadFinishRunnable(final LicenseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
