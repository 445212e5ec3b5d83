package com.tallavia.iris.ocr.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;

/**
 * {@link ServiceConnection} to the {@link OcrRemoteService}, an {@link IOcrAccurateService} handles callbacks between the service and clients.
 * If {@link #pauseBackground} is set, the background OCR will be paused at startup.
 */
public class OcrRemoteServiceConnection implements ServiceConnection {
    private static final String TAG = OcrRemoteServiceConnection.class.getName();

    public interface Callback {
        void onRemoteOcrConnected();
    }

    private final boolean pauseBackground;
    private Callback ocrAccurateCallback; // Send notification of ready OCR service to client
    private IOcrAccurateService service;

    public OcrRemoteServiceConnection(Callback ocrAccurateCallback, boolean pauseBackground) {
        this.ocrAccurateCallback = ocrAccurateCallback;
        this.pauseBackground = pauseBackground;
    }

    public IOcrAccurateService getService() {
        return service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // 1. Retrieve remote service interface
        if ((binder instanceof IOcrAccurateService)) {
            service = ((IOcrAccurateService) binder);
        } else {
            service = IOcrAccurateService.Stub.asInterface(binder);
        }

        // 2. Notify client
        if (service != null && ocrAccurateCallback != null)
            ocrAccurateCallback.onRemoteOcrConnected();

        // 3. Start in paused mode
        if (pauseBackground) {
            try {
                service.pauseBackgroundOCR(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.w(TAG, "Unexpectedly disconnected from remote OCR service");
        service = null;
        // Dropping the callback means a later automatic reconnect does not notify the client
        // again.
        ocrAccurateCallback = null;
    }

    /* Service lifecycle control */

    public void unbind() {
        // Unbound also after a disconnect or before the connection completes, when service is null.
        if (service != null && pauseBackground) {
            try {
                service.pauseBackgroundOCR(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        try {
            IrisApplication.getAppContext().unbindService(this);
        } catch(IllegalArgumentException ignored) {
            // Service not bound
        }
        service = null;
        ocrAccurateCallback = null;
    }
}
