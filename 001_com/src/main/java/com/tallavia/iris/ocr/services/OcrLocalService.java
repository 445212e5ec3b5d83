/*
 * Android service that hosts a local OCR engine in the app's own process. The first bind creates
 * the engine, chosen by an intent extra, and every client receives a binder that hands out this
 * service object, whose methods then forward straight to the engine. This means addListener,
 * recognize, setLanguages and abort need a prior onBind to have created the engine. Two separate
 * listener lists are kept: listenerStack, of which only the most recently added listener is
 * attached to the engine, and callbacks, the background listeners told when the engine reports a
 * background recognition as done.
 */
package com.tallavia.iris.ocr.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.tallavia.iris.ocr.IOcrBackgroundEvents;
import com.tallavia.iris.ocr.IOcrLocalEvents;
import com.tallavia.iris.ocr.OcrZoning;
import com.tallavia.iris.ocr.nuance.NuanceOcrAsian;
import com.tallavia.iris.ocr.nuance.NuanceOcrFast;
import com.tallavia.iris.ocr.nuance.NuanceOcrLocal;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;

import java.util.LinkedList;
import java.util.Vector;

public class OcrLocalService extends Service implements IOcrBackgroundEvents {

    /**
     * When the extra is absent, onBind treats it as true and creates NuanceOcrFast.
     */
    public final static String EXTRA_DUAL_ENGINE = "extraUseDualEngine";

    private final static String TAG = OcrLocalService.class.getName();

    private NuanceOcrLocal ocrEngine = null;

    // This is the object that receives interactions from clients.
    private final IBinder binder = new OcrBinder(this);

    /**
     * Vector synchronizes each add and remove; addBackgroundListener keeps entries unique.
     */
    private Vector<IOcrBackgroundServiceEvents> callbacks = new Vector<IOcrBackgroundServiceEvents>();

    // Multiple listeners. On this "stack", we add an event
    // listener to the NuanceOcr Object.
    private final LinkedList<IOcrLocalEvents> listenerStack = new LinkedList<IOcrLocalEvents>();

    public void addListener(IOcrLocalEvents listener) {
        if (listener != null) {
            Log.d(TAG, "setListener " + listener.hashCode());
            listenerStack.add(listener);
            // The newest listener replaces whatever listener the engine had; earlier ones stay in
            // the stack underneath it.
            ocrEngine.setListener(listener);
        }
    }

    public void removeListener(IOcrLocalEvents listener) {
        Log.d(TAG, "removing listener " + listener.hashCode());

        // Removal reattaches whichever listener is now last: with [A, B], removing B attaches A,
        // while removing A leaves B attached. A listener not in the stack changes nothing.
        if (listenerStack.remove(listener)) {
            if (!listenerStack.isEmpty()) {
                ocrEngine.setListener(listenerStack.getLast());
            } else {
                ocrEngine.setListener(null);
            }
        }
    }

    public IPageSegmentation getPageSegmentation() {
        return ocrEngine.getPageSegmentation();
    }
    
    public OcrZoning getOcrZoning() {
    	return ocrEngine.getOcrZoning();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)  {
    	// START_STICKY asks the system to recreate the service if it is killed after being
    	// started.
    	return START_STICKY;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // The engine is created only once and reused for later binds, so the extra on later
        // intents has no effect.
        if (ocrEngine == null) {
            if (intent.getBooleanExtra(EXTRA_DUAL_ENGINE, true) == true)
            {
                ocrEngine = new NuanceOcrFast();
            }else {
                ocrEngine = new NuanceOcrAsian();
                // Only the Asian engine gets this service as its background events receiver, which
                // is how recognitionBackgroundDone gets called.
                ocrEngine.enableBackground(this);
            }
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Every local listener is dropped and the running recognition aborted when clients unbind;
        // returning true makes Android call onRebind for the next client.
        listenerStack.clear();
        ocrEngine.setListener(null);
        ocrEngine.abortCurrentRecognition();
        return true;
    }

    @Override
    public void onDestroy() {
        if (ocrEngine != null) {
            ocrEngine.destroy();
        }
    }

    // Public interface

    public void recognize(String imageFile, boolean runInBackground,
    		boolean isRecognitionPaused) {
        ocrEngine.recognize(imageFile, runInBackground, isRecognitionPaused);
    }

    /**
     * Cancels the last recognition if it is currently processed.
     */
    public void abort() {
        ocrEngine.abortCurrentRecognition();
    }

    /**
     * Sets the languages that this recognition instance should use.
     *
     * @param languageCodes The language codes
     */
    public void setLanguages(Vector<Integer> languageCodes) {
        ocrEngine.setLanguages(languageCodes);
    }

    public void addBackgroundListener(IOcrBackgroundServiceEvents listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void removeBackgroundListener(IOcrBackgroundServiceEvents listener) {
        if (callbacks.contains(listener)) {
            callbacks.remove(listener);
        }
    }

    private void callbackBackgroundDone(String imageFile) {
        if (!callbacks.isEmpty()) {
            // Iterating over a copy lets a listener remove itself during its callback without a
            // ConcurrentModificationException.
            for (IOcrBackgroundServiceEvents listener : new Vector<IOcrBackgroundServiceEvents>(callbacks)) {
                listener.onOcrBackgroundUpdate(imageFile);
            }
        }
    }

    @Override
    public void recognitionBackgroundDone(String imageFile) {
        callbackBackgroundDone(imageFile);
    }

    @Override
    public void recognitionBackgroundRotated(String imageFile) {
    }
    
    public void deleteImageAfterSave(String imageFileUri) {
    	if (ocrEngine != null) {
    		ocrEngine.deleteImageAfterSave(imageFileUri);
    	}
    }

    /**
     * Class used for the client Binder; gives clients direct access to the service.
     */
    public static class OcrBinder extends Binder {

        /**
         * Gives same-process clients the service object directly, so they call its methods without
         * marshalling.
         */
        final OcrLocalService service;

        public OcrBinder(OcrLocalService service) {
            this.service = service;
        }

        public OcrLocalService getService() {
            return service;
        }
    }
}
