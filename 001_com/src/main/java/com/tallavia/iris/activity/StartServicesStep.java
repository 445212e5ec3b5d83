/*
 * Starts the app's background services and receivers once for each launcher instance. It creates
 * the screen and battery receivers and starts the local OCR service. It starts the remote OCR
 * service only when the primary voice is not CJK, and it starts the TTS service. Last it
 * initializes speech and the app controllers. The service intents it stores on the activity are
 * the ones the OCR and voice steps later restart. It always returns false.
 */
package com.tallavia.iris.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.controller.AppInitializer;
import com.tallavia.iris.ocr.services.OcrLocalService;
import com.tallavia.iris.ocr.services.OcrRemoteService;
import com.tallavia.iris.tts.service.TtsService;
import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.system.BatteryEventReceiver;
import com.tallavia.prodigi.common.system.ScreenEventReceiver;

final class StartServicesStep extends LaunchStep
{

    final ApplicationLauncherActivity activity12;

    private StartServicesStep(ApplicationLauncherActivity applicationlauncheractivity)
    {
        super(applicationlauncheractivity, (byte) 0);
        this.activity12 = applicationlauncheractivity;
    }

    StartServicesStep(ApplicationLauncherActivity applicationlauncheractivity, byte b)
    {
        this(applicationlauncheractivity);
    }

    @Override
    boolean execute()
    {
        Log.i(ApplicationLauncherActivity.TAG, "Starting services");
        // ocrLocalIntent doubles as a guard: once set, every later call skips the whole block, so
        // receivers are not registered twice.
        if (this.activity12.ocrLocalIntent == null)
        {
            // The returned instance is not kept; only the call itself matters here.
            ScreenEventReceiver.getInstance(IrisApplication.class.getSimpleName());
            BatteryEventReceiver batteryeventreceiver = BatteryEventReceiver.getInstance();
            IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
            // battery state as soon as it registers.
            this.activity12.registerReceiver(batteryeventreceiver, intentfilter);
            this.activity12.ocrLocalIntent = new Intent(this.activity12, OcrLocalService.class);
            this.activity12.getApplicationContext().startService(this.activity12.ocrLocalIntent);
            // When the primary voice is CJK, ocrRemoteIntent stays null, and the OCR step's null
            // check then skips restarting it.
            if (!VoiceManager.getInstance().isCjkPrimary) {
                this.activity12.ocrRemoteIntent = new Intent(this.activity12, OcrRemoteService.class);
                this.activity12.getApplicationContext().startService(this.activity12.ocrRemoteIntent);
            } else {
                Log.i(ApplicationLauncherActivity.TAG, "startAllServices -> ASIAN LANGUAGE DETECTED");
            }
            this.activity12.ttsIntent = new Intent(this.activity12, TtsService.class);
            this.activity12.getApplicationContext().startService(this.activity12.ttsIntent);
            SpeechManager.init();
            AppInitializer.initialize();
        }
        // false tells the caller that no screen was started, unlike the steps that launch
        // activities.
        return false;
    }
}
