package com.tallavia.iris.activity;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.OnDownloadCompleteListener;

/**
 * Callback when both license and signature have been downloaded to finalize the download,
 * or to close the activity if the application could not be initialized.
 * 
 */
final class LicenseDownloadCallback implements OnDownloadCompleteListener {
    final LicenseDownloadStep step;

    /**
     * Attaches the step to the callback to process.
     * 
     * @param step the license signature download step
     */
    LicenseDownloadCallback(final LicenseDownloadStep step) {
        this.step = step;
    }

    @Override
    public final void onDownloadComplete() {
        if (IrisApplication.init()) {
            this.step.activity.showLicenseSuccess();
            this.step.activity.showProgressMessage(LicenseDownloadActivity.PROGRESS_FORMAT.format(100));
            this.step.activity.scheduleLicenseFollowUp();
        } else
            this.step.activity.finish();
    }
}
