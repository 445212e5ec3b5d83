package com.tallavia.iris.ocr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.file.FileNames;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.services.OcrLocalResult;
import com.tallavia.iris.ocr.services.OcrLocalService;
import com.tallavia.iris.ocr.services.OcrLocalServiceConnection;
import com.tallavia.prodigi.common.view.ProgressCircle;

import java.io.File;
import java.util.Vector;

/**
 * Gets the segmentation of one page at a time: restored from the results saved beside the image,
 * or recognized by the local OCR service, whose events it turns into controller events on the
 * main thread. live is true for an image that comes from the camera buffer.
 */
public abstract class OcrController implements IOcrLocalEvents, ServiceConnection {

    public final String TAG = getClass().getName();

    protected final boolean live;
    IOcrControllerEvents listener;
    ProgressCircle progressCircle;
    String savingPath;
    protected IPageSegmentation page;
    protected volatile boolean ocrDone;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected IOcrTestEvents testListener;
    protected boolean saveTxt;

    private final OcrLocalServiceConnection localConnection = new OcrLocalServiceConnection(this);
    private OcrLocalService localService;
    private String pendingImage;
    private volatile boolean imageSaved = true;
    private int testLanguage;

    protected OcrController(boolean live, IOcrControllerEvents listener, boolean dualEngine) {
        this.live = live;
        this.listener = listener;
        localConnection.bindToService(dualEngine);
    }

    public void setProgressCircle(ProgressCircle progressCircle) {
        this.progressCircle = progressCircle;
    }

    public void setOcrTestListener(IOcrTestEvents testListener) {
        this.testListener = testListener;
    }

    public void setSaveTxt(boolean saveTxt) {
        this.saveTxt = saveTxt;
    }

    /**
     * A language id used instead of the voices' languages; 0 or less for none.
     */
    public void setTestLanguage(int languageCode) {
        testLanguage = languageCode;
    }

    protected Vector<Integer> getLanguages() {
        Vector<Integer> codes = new Vector<Integer>();
        if (testLanguage > 0)
            codes.add(testLanguage);
        else if (VoiceManager.getInstance().languageIds != null)
            codes.addAll(VoiceManager.getInstance().languageIds);
        return codes;
    }

    /**
     * The page of this image: its saved results when they exist (a gallery image), else the page
     * that recognition fills zone by zone.
     */
    public IPageSegmentation getSegmentationFor(String imagePath) {
        savingPath = imagePath;
        ocrDone = false;
        if (!live && new File(FileNames.stripExtension(imagePath) + ".xml").exists()) {
            Page saved = Page.create();
            if (saved.restoreSegmentation(imagePath)) {
                page = saved;
                pageDone();
                return page;
            }
        }
        imageSaved = !live;
        page = OcrLocalResult.getInstance().getPageResult();
        page.clear();
        recognize(imagePath);
        return page;
    }

    protected void recognize(String imagePath) {
        if (localService != null)
            localService.recognize(imagePath, live, saveTxt);
        else
            pendingImage = imagePath;
    }

    public String getSavingPath() {
        return savingPath;
    }

    public IPageSegmentation getPageSegmentation() {
        return page;
    }

    public boolean hasText() {
        return page != null && page.hasText();
    }

    public boolean ocrDone() {
        return ocrDone;
    }

    public OcrZoning getZoning() {
        return localService == null ? null : localService.getOcrZoning();
    }

    public void deleteImageAfterSave(String imagePath) {
        if (localService != null)
            localService.deleteImageAfterSave(imagePath);
    }

    /**
     * Leaves the services. A camera image still being saved is announced to the listener.
     */
    public void destroy() {
        if (live && !imageSaved)
            handler.post(new SavingMessageRunnable(this));
        if (localService != null)
            localService.removeListener(this);
        localService = null;
        localConnection.unbindFromService();
    }

    /** The page is complete: progress hidden, listeners told on the main thread. */
    protected void pageDone() {
        ocrDone = true;
        final IPageSegmentation done = page;
        handler.post(new HideProgressRunnable(this));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onOcrPageUpdate(done);
                if (testListener != null)
                    testListener.onOcrTestDone(done);
            }
        });
    }

    /** The last zone of the local recognition arrived. */
    protected abstract void localPageDone();

    /** The image is saved on disk where savingPath names it. */
    protected void imageSaved() {
    }

    // ServiceConnection of the local service

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        localService = ((OcrLocalService.OcrBinder) binder).getService();
        localService.setLanguages(getLanguages());
        localService.addListener(this);
        if (pendingImage != null) {
            String imagePath = pendingImage;
            pendingImage = null;
            recognize(imagePath);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        localService = null;
    }

    // IOcrLocalEvents, called on the engine's thread

    @Override
    public void recognitionResultUpdated(final boolean lastZone) {
        final IPageSegmentation updated = page;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onOcrZoneUpdate(updated);
                if (testListener != null)
                    testListener.onOcrTestUpdated();
            }
        });
        if (lastZone)
            localPageDone();
    }

    @Override
    public void recognitionNoZoneFound() {
        Log.i(TAG, "no zone found in " + savingPath);
        pageDone();
    }

    @Override
    public void recognitionPagePlacementModified() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onOcrPagePlacementModified();
            }
        });
    }

    @Override
    public void ocrFinished() {
    }

    @Override
    public void recognitionImageSaved() {
        imageSaved = true;
        imageSaved();
    }

    @Override
    public void recognitionImageReady() {
    }
}
