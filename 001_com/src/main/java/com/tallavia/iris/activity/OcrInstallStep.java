/*
 * Handles the OCR package at launch. isEnabled returns false and shows an install message when no
 * OCR is available. Otherwise it loads the OCR engine and restarts the OCR services that were
 * already started. execute asks the OCR APK manager whether to launch extraction, and
 * onActivityResult handles that extraction's outcome.
 */
package com.tallavia.iris.activity;

import android.content.Intent;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;

final class OcrInstallStep extends LaunchStep
{

    final ApplicationLauncherActivity activity10;

    private OcrInstallStep(ApplicationLauncherActivity applicationlauncheractivity)
    {
        super(applicationlauncheractivity, (byte) 0);
        this.activity10 = applicationlauncheractivity;
    }

    OcrInstallStep(ApplicationLauncherActivity applicationlauncheractivity, byte b)
    {
        this(applicationlauncheractivity);
    }

    @Override
    boolean execute()
    {
        // true means extraction was launched and its outcome arrives later in onActivityResult;
        // false means nothing was needed.
        if (this.activity10.getOcrApkManager().launchIfNeeded())
        {
            Log.i(ApplicationLauncherActivity.TAG, "Extracting OCR APK");
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    boolean isEnabled()
    {
        // When OCR is available this returns true after the engine is loaded and the services are
        // restarted; otherwise it returns false.
        if (IrisApplication.isOcrAvailable())
        {
            this.activity10.loadOcrEngine();
            // Each service is stopped, then started again, and only when its intent has been
            // created earlier; a null intent is skipped.
            if (this.activity10.ocrLocalIntent != null)
            {
                this.activity10.getApplicationContext().stopService(this.activity10.ocrLocalIntent);
                this.activity10.getApplicationContext().startService(this.activity10.ocrLocalIntent);
            }
            if (this.activity10.ocrRemoteIntent != null)
            {
                this.activity10.getApplicationContext().stopService(this.activity10.ocrRemoteIntent);
                this.activity10.getApplicationContext().startService(this.activity10.ocrRemoteIntent);
            }
            return true;
        } else
        {
            Log.e(ApplicationLauncherActivity.TAG, "No OCR APK or system OCR found on device");
            // The second argument is true here, whereas the voice step passes false for its
            // missing-package message.
            this.activity10.showInstallMessage(R.string.install_noOcrPackage, true);
            return false;
        }
    }

    @Override
    void onActivityResult(int i, int j, Intent intent)
    {
        // -1 is Activity.RESULT_OK, so every other result, including a cancel (0), shows the
        // install failed message and leaves pendingExtraction unchanged.
        if (j != -1)
        {
            Log.e(ApplicationLauncherActivity.TAG, "Extraction failed");
            this.activity10.showInstallMessage(R.string.install_failed, true);
            return;
        } else
        {
            // pendingExtraction is cleared only after a successful extraction.
            this.activity10.getOcrApkManager().pendingExtraction = false;
            return;
        }
    }
}
