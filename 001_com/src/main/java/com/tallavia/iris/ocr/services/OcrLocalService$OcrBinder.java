package com.tallavia.iris.ocr.services;

import android.os.Binder;

/**
 * Class used for the client Binder; gives clients direct access to the service.
 */
public class OcrLocalService$OcrBinder extends Binder {

    /**
     * Holds the service itself, so same-process clients call it directly without parceling.
     */
    final OcrLocalService service;

    public OcrLocalService$OcrBinder(OcrLocalService service) {
        this.service = service;
    }

    public OcrLocalService getService() {
        return service;
    }
}
