/*
 * Receives background OCR callbacks over Binder and forwards them to the owning client's listener.
 * Each event is dropped while that listener is null.
 */
package com.tallavia.iris.ocr.services;

final class BackgroundClientStub extends IOcrAccurateBackgroundCallback.Stub {
    final OcrRemoteBackgroundClient client;

    BackgroundClientStub(OcrRemoteBackgroundClient client) {
        this.client = client;
    }

    @Override public final void onOcrAccurateBackgroundUpdate(String imagePath) {
        // client.listener is read again on every event, so a listener set or cleared later takes
        // effect at the next callback.
        if(client.listener != null)
            client.listener.onOcrBackgroundUpdate(imagePath);
    }
    @Override public final void onOcrAccurateBackgroundRotated(String imagePath) {
        if(client.listener != null)
            client.listener.onOcrBackgroundImageRotated(imagePath);
    }
}
