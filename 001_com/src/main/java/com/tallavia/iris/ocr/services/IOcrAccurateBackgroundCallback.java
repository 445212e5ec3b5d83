package com.tallavia.iris.ocr.services;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback for background OCR notifications; each call carries one file path.
 */
public interface IOcrAccurateBackgroundCallback extends IInterface {

    public void onOcrAccurateBackgroundUpdate(String filePath) throws RemoteException;

    public void onOcrAccurateBackgroundRotated(String filePath) throws RemoteException;

}
