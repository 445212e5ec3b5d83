/*
 * Runnable that binds the application context to OcrRemoteService through a new
 * OcrRemoteServiceConnection. It binds only while the controller holds no connection; if one
 * already exists, it just logs a warning.
 */
package com.tallavia.iris.ocr;

import android.content.Intent;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.ocr.services.OcrRemoteService;
import com.tallavia.iris.ocr.services.OcrRemoteServiceConnection;

final class ServiceBindRunnable implements Runnable
{
    final OcrDualController controller;

    ServiceBindRunnable(OcrDualController ocrdualcontroller) {
        super();
        this.controller = ocrdualcontroller;
    }

    @Override
    public final void run() {
        if(controller.ocrAccServiceConnection == null) {
            controller.ocrAccServiceConnection = new OcrRemoteServiceConnection(controller, true);
            Intent intent = new Intent(IrisApplication.getAppContext(), OcrRemoteService.class);
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
            // running.
            IrisApplication.getAppContext().bindService(intent, controller.ocrAccServiceConnection, 1);
        } else {
            Log.w(controller.TAG, "Connection not yet established");
        }
    }
}
