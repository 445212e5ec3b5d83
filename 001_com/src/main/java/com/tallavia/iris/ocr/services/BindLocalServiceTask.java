/*
 * Binds the application context to OcrLocalService, passing the dual-engine flag as an intent
 * extra, and records on the connection whether the bind request was accepted.
 */
package com.tallavia.iris.ocr.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;

final class BindLocalServiceTask implements Runnable {
    final OcrLocalServiceConnection connection;
    final boolean isDualEngine;

    BindLocalServiceTask(OcrLocalServiceConnection connection, boolean isDualEngine) {
        this.connection = connection;
        this.isDualEngine = isDualEngine;
    }
    @Override
    public final void run() {
        final Intent intent = new Intent(IrisApplication.getAppContext(), OcrLocalService.class);
        intent.putExtra("extraUseDualEngine", isDualEngine);
        // A true result means the bind request was accepted, not that onServiceConnected has
        // already run. BIND_AUTO_CREATE creates the service if it is not running.
        connection.isServiceConnected = IrisApplication.getAppContext().bindService(intent, connection.serviceConnection, Context.BIND_AUTO_CREATE);
        if (!connection.isServiceConnected) { Log.e(OcrLocalServiceConnection.class.getName(), "unable to bind to the OCR service"); }
    }
}
