/*
 * Background OCR client used when the engine runs inside the app's own process. connect starts
 * binding through OcrLocalServiceConnection, which is given this object as its ServiceConnection;
 * once Android delivers the binder, the service object is taken from it directly, given the
 * language ids held by VoiceManager, and the listener is registered for background results.
 * disconnect removes the listener and unbinds. Because disconnect also sets the connection field
 * to null, a later connect logs an error and returns false, so a new client is needed to connect
 * again.
 */
package com.tallavia.iris.ocr.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tallavia.iris.application.VoiceManager;

public class OcrLocalBackgroundClient extends OcrBackgroundClient implements ServiceConnection {

    private final static String TAG = OcrLocalBackgroundClient.class.getName();

    private OcrLocalServiceConnection ocrServiceConnection = null;

    private OcrLocalService ocrLocalService = null;

    public OcrLocalBackgroundClient(IOcrBackgroundServiceEvents listener) {
        this.listener = listener;
        this.ocrServiceConnection = new OcrLocalServiceConnection(this);
    }

    @Override
    public boolean connect() {
        boolean result = false;

        if (ocrLocalService == null) {
            if (ocrServiceConnection != null) {
                Log.i(TAG, "connect");
                // Binding runs as a background task, so the service is not yet available when
                // connect returns true.
                ocrServiceConnection.bindToService(false);
                result = true;
            } else {
                Log.e(TAG, "connect: service connection is NULL");
            }
        } else {
            Log.e(TAG, "connect: already connected to the service");
        }
        return result;
    }

    @Override
    public void disconnect() {
        Log.i(TAG, "disconnect");
        if (ocrLocalService != null) {
            ocrLocalService.removeBackgroundListener(listener);
            ocrLocalService = null;
        }
        if (ocrServiceConnection != null) {
            ocrServiceConnection.unbindFromService();
            ocrServiceConnection = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.i(TAG, "onServiceConnected");
        // The cast works only because OcrLocalService returns its own OcrBinder to clients in the
        // same process; the languages are set before the listener is added.
        ocrLocalService = ((OcrLocalService.OcrBinder) service).getService();
        ocrLocalService.setLanguages(VoiceManager.getInstance().languageIds);
        ocrLocalService.addBackgroundListener(listener);

    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.i(TAG, "onServiceDisconnected");
        ocrLocalService.removeBackgroundListener(listener);
    }

}
