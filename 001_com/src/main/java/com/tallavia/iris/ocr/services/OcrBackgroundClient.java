package com.tallavia.iris.ocr.services;

import com.tallavia.iris.application.VoiceManager;

/**
 * Base for background OCR clients; each subclass stores the listener it is given.
 */
public abstract class OcrBackgroundClient {

    protected IOcrBackgroundServiceEvents listener;

    public static OcrBackgroundClient create(IOcrBackgroundServiceEvents listener) {
        // The CJK-primary flag picks the in-process local service, and otherwise the remote
        // accurate service is used. The choice is made on each create call.
        boolean isLocalEngine = VoiceManager.getInstance().isCjkPrimary;
        OcrBackgroundClient result = isLocalEngine ? new OcrLocalBackgroundClient(listener) : new OcrRemoteBackgroundClient(listener);
        return result;
    }

    /**
     * Connects to the OCR service.
     *
     * @return True if the binding is successfully initiated. Note that this
     * does not mean the binding is initialized.
     */
    public abstract boolean connect();


    /**
     * Disconnects from the OCR service.
     */
    public abstract void disconnect();

}
