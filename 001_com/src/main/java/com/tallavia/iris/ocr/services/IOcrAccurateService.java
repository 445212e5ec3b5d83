package com.tallavia.iris.ocr.services;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the accurate OCR service. Languages are added one id at a time, so callers
 * clear them first to replace the whole set.
 */
public interface IOcrAccurateService extends IInterface {

    void addOcrLanguage(int language) throws RemoteException;

    void clearOcrLanguages() throws RemoteException;

    void setPageLanguage(String language) throws RemoteException;

    /**
     * isRotated is sent as an int, with nonzero meaning true.
     */
    void recognize(String imageFileUri, boolean isRotated)
            throws RemoteException;

    void addListener(IOcrAccurateServiceCallback listener)
            throws RemoteException;

    void removeListener(IOcrAccurateServiceCallback listener)
            throws RemoteException;

    void addBackgroundListener(IOcrAccurateBackgroundCallback listener)
            throws RemoteException;

    void removeBackgroundListener(IOcrAccurateBackgroundCallback listener)
            throws RemoteException;

    void pauseBackgroundOCR(boolean pause) throws RemoteException;

}
