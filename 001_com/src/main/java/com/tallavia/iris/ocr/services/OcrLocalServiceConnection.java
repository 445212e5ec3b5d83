/*
 * Binds to and unbinds from the local OCR service on behalf of a ServiceConnection, using the
 * application context. Binding is handed to a BindLocalServiceTask that runs in the background;
 * unbinding only happens while isServiceConnected is true, and otherwise logs a warning.
 */
package com.tallavia.iris.ocr.services;

import android.content.Context;
import android.content.ServiceConnection;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;

public class OcrLocalServiceConnection {
    boolean isServiceConnected = false;
    final ServiceConnection serviceConnection;

    public OcrLocalServiceConnection(ServiceConnection serviceConnection) {
        this.serviceConnection = serviceConnection;
    }

    
    public void bindToService(boolean dualEngine) {
        // The call returns at once; the connection is reported later to the wrapped
        // ServiceConnection.
        IrisApplication.runInBackground(new BindLocalServiceTask(this, dualEngine));
    }


    public void unbindFromService() {
        if (isServiceConnected) {
            Context context = IrisApplication.getAppContext();
            context.unbindService(serviceConnection);
            // Resetting the flag makes a second unbind call log a warning instead of unbinding
            // again.
            isServiceConnected = false;
        } else {
            Log.w(OcrLocalServiceConnection.class.getName(), "unbindFromService -> service not connected");
        }
    }
}
