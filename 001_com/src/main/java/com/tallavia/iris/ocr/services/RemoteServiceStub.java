/*
 * Runs incoming Binder calls as direct actions on OcrRemoteService. Language and pause calls go to
 * its engine. recognize records the requested path before starting recognition. Listener calls add
 * or remove entries in the service's two callback lists.
 */
package com.tallavia.iris.ocr.services;

final class RemoteServiceStub extends IOcrAccurateService.Stub {
    final OcrRemoteService remoteService;
    RemoteServiceStub(OcrRemoteService service) { this.remoteService = service; }

    /* LANGUAGE MANAGEMENT */

    @Override public final void clearOcrLanguages() {
        remoteService.ocrEngine.clearLanguages(); }
    @Override public final void addOcrLanguage(int trnDict) {
        remoteService.ocrEngine.addLanguage(trnDict); }
    @Override public final void setPageLanguage(String language) {
        remoteService.ocrEngine.setPageLanguage(language); }

    /* BACKGROUND AND FOREGROUND OCR */

    @Override public final void recognize(String imagePath, boolean flushCurrent) {
        // The path is stored before recognition starts, so a result or rename reported by the
        // engine for this image can be matched against it.
        remoteService.explicitOcrRequest = imagePath;           // Keep track of asked OCR to monitor file rename
        remoteService.ocrEngine.recognize(imagePath, flushCurrent); }
    @Override public final void addListener(IOcrAccurateServiceCallback cb_obj) {
        // Null callbacks are ignored rather than passed on to the list.
        if (null != cb_obj) { remoteService.callbacks.register(cb_obj); } }
    @Override public final void removeListener(IOcrAccurateServiceCallback cb_obj) {
        if (null != cb_obj) { remoteService.callbacks.unregister(cb_obj); } }

    @Override public final void addBackgroundListener(IOcrAccurateBackgroundCallback cb_obj) {
        // Background listeners go to their own list, so they receive only the path-based update
        // and rotation events.
        if (null != cb_obj) { remoteService.backgroundCallbacks.register(cb_obj); } }
    @Override public final void removeBackgroundListener(IOcrAccurateBackgroundCallback cb_obj) {
        if (null != cb_obj) { remoteService.backgroundCallbacks.unregister(cb_obj); } }
    @Override public final void pauseBackgroundOCR(boolean value) {
        remoteService.ocrEngine.pauseBackroundOCR(value); }
}
