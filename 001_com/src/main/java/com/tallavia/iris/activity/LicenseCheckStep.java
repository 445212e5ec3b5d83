/*
 * Checks the license at launch. When prepare fails it starts the license download screen for a
 * result; when init fails it shows a failure dialog.
 */
package com.tallavia.iris.activity;

import android.content.Intent;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;

final class LicenseCheckStep extends LaunchStep
{

    final ApplicationLauncherActivity activity9;

    private LicenseCheckStep(ApplicationLauncherActivity applicationlauncheractivity)
    {
        super(applicationlauncheractivity, (byte) 0);
        this.activity9 = applicationlauncheractivity;
    }

    LicenseCheckStep(ApplicationLauncherActivity applicationlauncheractivity, byte b)
    {
        this(applicationlauncheractivity);
    }

    @Override
    boolean execute()
    {
        // execute returns true whenever it has just started another screen and false only when
        // prepare and init both succeed.
        if (IrisApplication.prepare())
        {
            String s = ApplicationLauncherActivity.TAG;
            // Only reached after prepare succeeded; a failing init here still returns true,
            // because the failure dialog was started.
            if (IrisApplication.init())
            {
                return false;
            } else
            {
                showLicenseFailed();
                return true;
            }
        } else
        {
            // Request code 0 is used, so the result comes back to the launcher's result handling.
            Log.i(ApplicationLauncherActivity.TAG, "No license found: Launching WI-FI license check");
            Intent intent = new Intent(this.activity9, LicenseDownloadActivity.class);
            this.activity9.startActivityForResult(intent, 0);
            return true;
        }
    }

    @Override
    boolean isEnabled()
    {
        // isEnabled also calls init, and it shows the same failure dialog before returning false.
        if (IrisApplication.init())
        {
            String s = ApplicationLauncherActivity.TAG;
            return true;
        } else
        {
            showLicenseFailed();
            return false;
        }
    }

    /**
     * Starts the dialog without waiting for a result; the message travels as a string resource id
     * under the "MessageString" key.
     */
    private void showLicenseFailed()
    {
        Intent intent = new Intent(this.activity9, InfoDialogActivity.class);
        intent.putExtra("MessageString", R.string.security_license_check_failed);
        this.activity9.startActivity(intent);
    }
}
