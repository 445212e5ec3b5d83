/*
 * Prepares the voices at launch. isEnabled returns false and shows an install message when no
 * voice package exists. Otherwise it reloads the voices and restarts TTS if voices are available,
 * and it applies the locale and loads the settings. execute asks the voice APK manager whether to
 * extract, and onActivityResult handles that extraction, finishing the launcher when it fails and
 * no voices remain.
 */
package com.tallavia.iris.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.preferences.LanguagePreference;

final class VoicesExtractStep extends LaunchStep
{

    final ApplicationLauncherActivity activity13;

    private VoicesExtractStep(ApplicationLauncherActivity applicationlauncheractivity)
    {
        super(applicationlauncheractivity, (byte) 0);
        this.activity13 = applicationlauncheractivity;
    }

    VoicesExtractStep(ApplicationLauncherActivity applicationlauncheractivity, byte b)
    {
        this(applicationlauncheractivity);
    }

    @Override
    boolean execute()
    {
        // true means an extraction was started and its result comes to onActivityResult; false
        // means no extraction was needed.
        if (this.activity13.getVoiceApkManager().extractIfNeeded())
        {
            Log.i(ApplicationLauncherActivity.TAG, "Extracting Voices APK");
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    boolean isEnabled()
    {
        if (IrisApplication.isVoiceAvailable())
        {
            // Voices are reloaded and the TTS service restarted only when voices are available;
            // the locale and settings steps below run in either case.
            if (VoiceManager.isAvailable())
            {
                ApplicationLauncherActivity.reloadVoices();
                // As in the OCR step, the service is stopped and started again, and only when its
                // intent was created earlier.
                if (this.activity13.ttsIntent != null)
                {
                    this.activity13.getApplicationContext().stopService(this.activity13.ttsIntent);
                    this.activity13.getApplicationContext().startService(this.activity13.ttsIntent);
                }
            }
            (new LanguagePreference(PreferenceManager.getDefaultSharedPreferences(this.activity13), null)).applyLocale();
            // The instance is not kept.
            VoiceManager.getInstance();
            this.activity13.loadSettings();
            return true;
        } else
        {
            Log.e(ApplicationLauncherActivity.TAG, "No voice APK nor system voice found on device");
            // Unlike the OCR step, false is passed as the second argument here.
            this.activity13.showInstallMessage(R.string.install_noVoicePackage, false);
            return false;
        }
    }

    @Override
    void onActivityResult(int i, int j, Intent intent)
    {
        // Any result other than RESULT_OK (-1) counts as a failed extraction.
        if (j != -1)
        {
            Log.e(ApplicationLauncherActivity.TAG, "Voices extraction failed");
            // One availability check decides both the message argument and whether the launcher is
            // finished: with voices still available it stays open.
            boolean flag = VoiceManager.isAvailable();
            this.activity13.showInstallMessage(R.string.install_failed, flag);
            if (!flag)
            {
                this.activity13.finish();
            }
            return;
        } else
        {
            // Only a successful result reaches onExtracted.
            this.activity13.getVoiceApkManager().onExtracted();
            return;
        }
    }
}
