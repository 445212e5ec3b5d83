/*
 * Coordinates on-screen reading of OCR results by choosing one of three reading modes and routing
 * page, zone and user events to it through the inherited readingMode field. selectReader picks the
 * text viewer unless isLayout("page") holds, in which case isSettingEnabled chooses between the
 * TTS and auto-scroll page readers. Every switch calls onRestart and installs the mode as the
 * image view's caption popup. OCR callbacks update the view and forward the segmentation, while
 * start requests pass through runOrDefer so they wait while the view is animating or a zoomed page
 * start is pending.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.tallavia.iris.activity.ImageViewerActivity;
import com.tallavia.iris.activity.ImageViewerMode;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.capture.CaptureListener;
import com.tallavia.iris.ocr.OcrAccResultRestored;
import com.tallavia.iris.ocr.OcrZoning;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.services.OcrLocalResult;
import com.tallavia.iris.view.ImagePanZoomView;
import com.tallavia.iris.view.ViewMode;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.view.ProgressCircle;

public class ReadingController extends OcrReader {

    public final String logTag9 = ReadingController.class.getName();

    private final TextViewerMode textReader;

    final ImagePanZoomView imageView;
    private final TtsReadingMode ttsPageReader;
    private final AutoScrollReader autoScrollReader;


    /**
     * Minimum spacing in milliseconds between two accepted "text not found" checks in
     * onRectChanged; also used to backdate lastSearchTime at construction.
     */
    private final long minRestartDelay = 3000L;

    /**
     * Set by stopReading; cleared by startReading, by onRectChanged and by
     * stopCurrentReader(true).
     */
    boolean paused = false;
    /**
     * Set when onRectChanged handles a request with the voice setting enabled; only
     * stopCurrentReader(true) clears it.
     */
    public boolean textModeActive = false;

    /**
     * Time of the last accepted "text not found" check, compared with minRestartDelay in
     * onRectChanged.
     */
    long lastSearchTime;

    /**
     * destroyOcr interrupts this thread when it is non-null; SegmentationLoader sets it back to
     * null at the end of its run.
     */
    public Thread segmentationThread = null;


    public final Handler handler;

    /**
     * When true, the next runOrDefer defers its action even if the view is not animating;
     * runOrDefer clears it after every call.
     */
    public boolean pageModePending;


    public ReadingController(final CaptureListener iCaptureListener, final ImagePanZoomView imagePanZoomView,
                             final ProgressCircle progressCircle, final int p_processorCount) {
        super(iCaptureListener, progressCircle, p_processorCount);

        this.imageView = imagePanZoomView;



        ttsPageReader = new TtsReadingMode(imageView, this);
        autoScrollReader = new AutoScrollReader(imageView, this);

        textReader = new TextViewerMode(imageView);

        handler = new ReaderHandler(this);


        // Backdating by the full delay lets the first check pass: built at time T, a call at T+1
        // gives T+1-3000 > T-3000, so the OCR-done check runs at once.
        lastSearchTime = System.currentTimeMillis() - minRestartDelay;


        // Runs last because selectReader uses all three readers built above; no word rect is
        // passed.
        selectReader(null);
    }


    ///////////////////////////// PAGE

    public final boolean loadPage(final String imageFilePath, final boolean start) {
        // Returns true when a segmentation was found and pushed to the view, the reading mode and
        // the restored-result cache. Returns false after resetting the view, and reports
        // onPageFailed to the mode only when start is set.
        boolean result = true;

        textReader.filePath = imageFilePath;

        imageView.setCursorToEdge();

        // A cached page result that belongs to another image is freed; a result for the same path
        // is kept.
        if (!imageFilePath.equals(OcrLocalResult.getInstance().getPageResult().getSourcePath())) {
            OcrLocalResult.getInstance().freePageResult();
        }

        final IPageSegmentation iPageSegmentation = getSegmentation(imageFilePath, false);

        if (iPageSegmentation != null) {

            imageView.pageSegmentation = iPageSegmentation;
            imageView.updateOverlay();

            readingMode.setPageSegmentation(iPageSegmentation);

            OcrAccResultRestored.getInstance().set(iPageSegmentation);

        } else {

            if (start) {
                readingMode.onPageFailed();
            }

            imageView.resetView();

            result = false;
        }

        return result;
    }

    ///////////////////////////// TEXT


    public final void setTextModeParams(final float textSize, final int numberOfLines) {
        Log.i(logTag9, "setTextModeReaderParams ->" +
                " textSize="
                + textSize
                + " nofLines="
                + numberOfLines);
        textReader.textSize = textSize;
        textReader.numberOfLines = numberOfLines;
    }


    //////////////////////////// TEXT - PAGE

    @Override
    public final IPageSegmentation getSegmentation(final String inputFileName,
                                                   final boolean mustRecalculateOverrides) {
        // Keeps the text viewer's file path in step with every segmentation request, including
        // those made by SegmentationLoader.
        textReader.filePath = inputFileName;
        return super.getSegmentation(inputFileName, mustRecalculateOverrides);
    }


    @Override
    public void onOcrImageFileRenamed(final String newName) {
        // A rename also moves the text viewer's file path before the base class handles it.
        textReader.filePath = newName;
        super.onOcrImageFileRenamed(newName);
    }


    @Override
    public void onPageSegmentationChanged(final IPageSegmentation iPageSegmentation) {
        Log.i(logTag9, "onPageSegmentationChanged");

        if (readingMode != null) {
            readingMode.onPageSegmentationChanged(iPageSegmentation);
        } else {
            Log.e(logTag9, "onPageSegmentationChanged -> CURRENT READER is NULL");
        }

    }


    //////////////////////// STATE MACHINE - BUTTONS - FINGERS

    @Override
    public final void onRectChanged(final Rect wordRectInPreviewCoordinates) {

        // With the voice setting off the request is only logged; paused and textModeActive stay
        // unchanged.
        if (!VoiceManager.getInstance().isVoiceSettingEnabled()) {
            Log.i(logTag9, "start -> ASIAN Reading Disabled");
        } else {
            if (ocrController.hasText()) {

                Log.i(logTag9, "start -> text FOUND");
                // Starts reading at the touched word rect, either now or once the view becomes
                // interactable.
                runOrDefer(new ReadStartTask(this, wordRectInPreviewCoordinates));

                // the current activity may be null or another screen
                final CommonActivity activity = CommonActivity.getCurrent();
                if (activity instanceof ImageViewerActivity) {
                    ((ImageViewerActivity) activity)
                            .setMode(ImageViewerMode.READING);
                }

            } else {
                Log.i(logTag9, "start -> text NOT FOUND");

                // A touch within 3000 ms of the last accepted check does nothing here. The
                // timestamp is renewed even when OCR is not done, and OcrDoneTask is queued only
                // once ocrDone reports true.
                if (System.currentTimeMillis() - minRestartDelay > lastSearchTime) {
                    lastSearchTime = System.currentTimeMillis();
                    if (ocrController.ocrDone()) {
                        runOrDefer(new OcrDoneTask(this));
                    }
                }
            }

            // Reached whether or not text was found, so any touch handled with voice enabled
            // resumes the session.
            paused = false;
            textModeActive = true;
        }
    }

    @Override
    public final void endReading() {
        stopCurrentReader(true);
    }

    /**
     * With destroy true both session flags are also cleared; with false the mode is only told that
     * reading ended, and paused keeps its value.
     */
    public final void stopCurrentReader(final boolean destroy) {

        readingMode.onReadingEnded();

        if (destroy) {
            paused = false;
            textModeActive = false;
        }
    }

    @Override
    public final void stopReading() {

        readingMode.onReadingStopped();
        paused = true;
    }

    @Override
    public final void startReading() {

        readingMode.onReadingStarted();
        paused = false;
    }


    //////////////////// UI


    @Override
    public final void onViewChanged() {

        // Only the TTS page reader is ended on a view change, whichever mode is active.
        if (ttsPageReader != null) {
            ttsPageReader.onReadingEnded();
        }
    }


    /////////////////////// READER API


    @Override
    public final Rect getCurrentWordRect() {
        return readingMode.getCurrentWordRect();
    }

    ///////////////// special methods


    public final void updateZoom(final Rect rect, final float zoomfactor) {
        // Both page readers receive the new zoom factor even while the text viewer is active;
        // zones are then rechecked against rect when zoning exists.
        autoScrollReader.changeTextSize(zoomfactor);
        ttsPageReader.changeTextSize(zoomfactor);
        OcrZoning zoning = ocrController.getZoning();
        if (zoning != null) {
            zoning.checkZones(rect);
        }
    }


    ///////////////// SELECTOR METHOD


    public final void restart() {
        selectReader(null);
    }


    /**
     * Select the mode and reset state.
     */
    public final void selectReader(final Rect rect) {

        if (isLayout("page")) {
            if (isSettingEnabled()) {

                Log.i(logTag9, "*** TTS PAGE READER Selected ***");
                readingMode = ttsPageReader;
            } else {

                Log.i(logTag9, "*** AUTO SCROLL PAGE READER Selected ***");
                readingMode = autoScrollReader;
            }

        } else {

            Log.i(logTag9, "*** TEXT READER Selected ***");
            readingMode = textReader;
        }

        // The chosen mode is reset before it becomes the caption popup and receives the current
        // segmentation with the given rect.
        readingMode.onRestart();
        imageView.captionPopup = readingMode;

        readingMode.onWordSelected(ocrController.getPageSegmentation(), rect);
    }


    ////////////// small utility to release the Ocr:

    @Override
    public final void destroyOcr() {

        // After the base OCR release, the TTS binding is dropped, any running loader thread is
        // interrupted, and both result caches are cleared.
        super.destroyOcr();

        ttsPageReader.unbindTts();
        if (segmentationThread != null) {
            segmentationThread.interrupt();
        }

        OcrLocalResult.getInstance().freePageResult();
        OcrAccResultRestored.getInstance().clear();
    }

    final public void deleteImage(final String cameraImagePath) {
        ocrController.deleteImageAfterSave(cameraImagePath);
    }

    /**
     * Run immediately, if view is interactable, or defer until view becomes interactable.
     */
    private void runOrDefer(final Runnable action) {
        // Deferral overwrites any action already stored on the view, since only one pendingAction
        // is kept, and forces viewMode to MODE_FIRST.
        if (pageModePending || imageView.animating) {
            imageView.viewMode = ViewMode.MODE_FIRST;
            imageView.pendingAction = action;
        } else {
            action.run();
        }
        // Cleared in both branches, so a flag set in onOcrZoneUpdate affects only the one call
        // that follows.
        pageModePending = false;
    }


    @Override
    public void onOcrZoneUpdate(final IPageSegmentation iPageSegmentation) {

        if (iPageSegmentation == null) {
            return;
        }

        // The view's segmentation and visible rect are refreshed first, because the zone check and
        // line calculation below use the visible rect.
        imageView.setPageSegmentation(iPageSegmentation);

        imageView.computeVisibleRect();

        final OcrZoning ocrZoning = ocrController.getZoning();

        if (ocrZoning != null) {
            ocrZoning.checkZones(imageView.getVisibleRect());
        }

        if (readingMode != null) {

            if (iPageSegmentation.getZones().size() > 0) {
                // Until readable lines appear inside the visible rect, the mode receives nothing;
                // the first update that has lines ends the wait, forwards the segmentation and
                // queues ReadStartTask with no word rect.
                if (waitingForFirstText) {
                    if (iPageSegmentation.hasText()) {
                        iPageSegmentation.calculateLinesToRead(
                                imageView.getVisibleRect(), false);

                        if (iPageSegmentation.getLinesToRead().size() > 0) {

                            waitingForFirstText = false;

                            readingMode.onPageSegmentationChanged(iPageSegmentation);

                            // in page mode, the start is deferred while the view is zoomed
                            pageModePending = !imageView.zoomHolder.isAtDefault() && isLayout("page");

                            runOrDefer(new ReadStartTask(this, null));

                            // The text viewer is not reported as having a page here; the page
                            // readers are.
                            if (!readingMode.equals(textReader)) {
                                notifyPageAvailable();
                            }
                        } else {

                            Log.e(logTag9, "onOcrZoneUpdate -> there's no line yet");
                        }

                    } else if (iPageSegmentation.allZonesDone()) {
                        waitingForFirstText = false;
                        notifyPageAvailable();
                    }
                } else if (iPageSegmentation.hasText() || iPageSegmentation.allZonesDone()) {

                    readingMode.onPageSegmentationChanged(iPageSegmentation);
                    notifyPageAvailable();
                }
            } else {

                // With no zones yet, only a page whose zones are all done is forwarded.
                if (iPageSegmentation.allZonesDone()) {

                    readingMode.onPageSegmentationChanged(iPageSegmentation);
                    notifyPageAvailable();

                    if (waitingForFirstText) {
                        waitingForFirstText = false;
                        notifyPageAvailable();
                    }
                }
            }
        } else {

            Log.e(logTag9, "onOcrZoneUpdate -> READER is NULL !!");
        }
    }


    @Override
    public void onOcrPageUpdate(final IPageSegmentation iPageSegmentation) {

        // The base class handles the update first; the active mode receives it afterwards.
        super.onOcrPageUpdate(iPageSegmentation);

        if (readingMode != null) {
            readingMode.onPageSegmentationChanged(iPageSegmentation);
        } else {
            Log.e(logTag9, "onAccurateOcrUpdate -> READER is NULL !!");
        }
    }


    @Override
    public final boolean isFinished() {

        return readingMode.isFinished();
    }
}
