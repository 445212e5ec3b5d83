package com.tallavia.iris.activity;

import android.net.Uri;
import android.preference.PreferenceManager;

import com.tallavia.iris.file.DownloadTask;
import com.tallavia.iris.file.OnDownloadCompleteListener;

import java.io.File;

/**
 * Downloads the signature for a license once the license file itself has been downloaded.
 * 
 */
final class LicenseDownloadStep implements OnDownloadCompleteListener {
    final LicenseDownloadActivity activity;
    final String licenseId;
    final String directory;

    /**
     * Creates a download step to download the signature for a license.
     * 
     * @param activity the download activity
     * @param licenseId the ID of the license downloaded
     * @param directory the directory where the license was downloaded
     */
    LicenseDownloadStep(final LicenseDownloadActivity activity, final String licenseId,
            final String directory) {
        this.activity = activity;
        this.licenseId = licenseId;
        this.directory = directory;
    }

    @Override
    public final void onDownloadComplete() {
        // download the license signature file
        // The address is the "licenseKeysUrl" setting, the resource being its default.
        final Uri signUri = Uri.parse(PreferenceManager.getDefaultSharedPreferences(this.activity)
                .getString("licenseKeysUrl", this.activity.getString(R.string.license_keys_url))
                + this.licenseId + "/license.sig.txt");
        final Uri signFile = Uri.fromFile(new File(this.directory + "/license.sig"));

        final DownloadTask signTask = new DownloadTask(signUri, signFile,
                new LicenseDownloadCallback(this));
        signTask.run();
    }
}
