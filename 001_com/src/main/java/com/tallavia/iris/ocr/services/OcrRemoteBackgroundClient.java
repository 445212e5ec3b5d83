/*
 * Binds to OcrRemoteService with BIND_AUTO_CREATE and, when the connection reports readiness
 * through onRemoteOcrConnected, registers a Binder stub for background events and sends the
 * current language setup. The stub is built around this client, which holds the listener given to
 * the constructor. disconnect unregisters the stub and unbinds. Unlike the local client, it sets
 * the connection field back to null, so connect can bind again afterwards.
 */
package com.tallavia.iris.ocr.services;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.preferences.AppSettings;

/**
 * OCR client for the background remote service. To use, declare a class that
 * implements the IOcrBackgroundServiceEvents interface. Then, you can instantiate
 * objects from this class and connect, via the connect() method.
 */
public class OcrRemoteBackgroundClient extends OcrBackgroundClient implements OcrRemoteServiceConnection.Callback {

    final static String TAG = OcrRemoteBackgroundClient.class.getName();

    private Intent ocrAccServiceIntent = null;
    private OcrRemoteServiceConnection ocrAccServiceConnection = null;

    private IOcrAccurateService ocrAccService = null;
    
    /**
     * A single stub per client, so the object removed in disconnect is the same one registered in
     * onRemoteOcrConnected.
     */
    private final IOcrAccurateBackgroundCallback ocrAccBackgroundCallback = new BackgroundClientStub(this);


    /**
     * Creates a new client for the remote OCR service.
     *
     * @param listener Object implementing the {@link IOcrBackgroundServiceEvents}
     */
    public OcrRemoteBackgroundClient(IOcrBackgroundServiceEvents listener) {
        super();
        this.listener = listener;
    }

    @Override
    public boolean connect() {
        boolean result = false;

        if (ocrAccServiceConnection == null) {
            ocrAccServiceConnection = new OcrRemoteServiceConnection(this, false);
            ocrAccServiceIntent = new Intent(IrisApplication.getAppContext(),
                    OcrRemoteService.class);
            IrisApplication.getAppContext().bindService(ocrAccServiceIntent,
                    ocrAccServiceConnection, Context.BIND_AUTO_CREATE);
            // true only means binding was requested; the service arrives later through
            // onRemoteOcrConnected.
            result = true;
        } else {
            Log.e(TAG, "connect -> already connected to the service");
        }
        return result;
    }

    @Override
    public void onRemoteOcrConnected() {
        Log.i(TAG, "OCR service connected");
        ocrAccService = ocrAccServiceConnection.getService();

        try {
            // Registration comes first, then the language list is cleared and refilled one id per
            // call, then the page language is taken from settings. A RemoteException stops the
            // sequence at the failing call and is only printed.
            ocrAccService.addBackgroundListener(ocrAccBackgroundCallback);

            ocrAccService.clearOcrLanguages();
            for (int id : VoiceManager.getInstance().languageIds) {
                ocrAccService.addOcrLanguage(id);
            }

            ocrAccService.setPageLanguage(AppSettings.getInstance().languagePreference.getString());

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnect() {
        if (ocrAccService != null) {
            try {
                // The stub is removed while the binding still holds, before unbindService releases
                // it.
                ocrAccService.removeBackgroundListener(ocrAccBackgroundCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            ocrAccService = null;
        } else {
            Log.w(TAG, "disconnect -> service already NULL");
        }
        if (ocrAccServiceConnection != null) {
            // Nulling the connection lets a later connect bind again.
            IrisApplication.getAppContext().unbindService(ocrAccServiceConnection);
            ocrAccServiceConnection = null;
        } else {
            Log.w(TAG, "disconnect -> service connection already NULL");
        }
    }

}
