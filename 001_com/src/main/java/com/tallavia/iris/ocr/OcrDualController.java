package com.tallavia.iris.ocr;

import android.os.RemoteException;
import android.util.Log;

import com.tallavia.iris.ocr.services.IOcrAccurateService;
import com.tallavia.iris.ocr.services.OcrRemoteServiceConnection;

/**
 * The fast local engine gives a first result at once; the accurate engine of the remote service
 * then recognizes the saved image again, saves its results and replaces the page.
 */
public class OcrDualController extends OcrController implements OcrRemoteServiceConnection.Callback {

    RemotePage ocrAccSegPage;
    OcrRemoteServiceConnection ocrAccServiceConnection;
    private final AccurateServiceCallback accurateCallback = new AccurateServiceCallback(this);
    private String pendingAccurate;
    private boolean localDone;
    private boolean accurateFailed;
    private boolean accurateSetupFailed;

    public OcrDualController(boolean live, IOcrControllerEvents listener) {
        super(live, listener, true);
        handler.post(new ServiceBindRunnable(this));
    }

    @Override
    protected void recognize(String imagePath) {
        ocrAccSegPage = null;
        synchronized (this) {
            localDone = false;
            accurateFailed = false;
        }
        super.recognize(imagePath);
        // A gallery image is on disk already; a camera image once the fast engine saved it.
        if (!live)
            recognizeAccurate();
    }

    @Override
    protected void imageSaved() {
        if (live)
            recognizeAccurate();
    }

    @Override
    protected synchronized void localPageDone() {
        // The page is complete once the accurate results are in, or with the local results
        // if the accurate engine cannot be used.
        localDone = true;
        if (accurateFailed)
            pageDone();
    }

    private synchronized void accurateUnavailable() {
        accurateFailed = true;
        if (localDone)
            pageDone();
    }

    private synchronized void recognizeAccurate() {
        IOcrAccurateService service = ocrAccServiceConnection == null ? null : ocrAccServiceConnection.getService();
        if (service == null) {
            pendingAccurate = savingPath;
            return;
        }
        pendingAccurate = null;
        if (accurateSetupFailed) {
            accurateUnavailable();
            return;
        }
        try {
            service.recognize(savingPath, saveTxt);
        } catch (RemoteException e) {
            Log.e(TAG, "accurate OCR request failed", e);
            accurateUnavailable();
        }
    }

    @Override
    public synchronized void onRemoteOcrConnected() {
        IOcrAccurateService service = ocrAccServiceConnection.getService();
        accurateSetupFailed = false;
        try {
            service.addListener(accurateCallback);
            service.clearOcrLanguages();
            for (int code : getLanguages())
                service.addOcrLanguage(code);
        } catch (RemoteException e) {
            Log.e(TAG, "accurate OCR setup failed", e);
            accurateSetupFailed = true;
        }
        if (pendingAccurate != null && pendingAccurate.equals(savingPath))
            recognizeAccurate();
    }

    /** Called by the accurate callback once the last zone of the page is in. */
    void accurateOcrDone() {
        page = ocrAccSegPage;
        pageDone();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (ocrAccServiceConnection != null) {
            IOcrAccurateService service = ocrAccServiceConnection.getService();
            try {
                if (service != null)
                    service.removeListener(accurateCallback);
            } catch (RemoteException e) {
                Log.e(TAG, "accurate OCR release failed", e);
            }
            ocrAccServiceConnection.unbind();
            ocrAccServiceConnection = null;
        }
    }
}
