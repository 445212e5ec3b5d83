/*
 * Drives the local recognition steps shared by the concrete recognizers. recognize builds a
 * foreground ImageRequest and hands it to the base recognize(ImageRequest); this class overrides
 * its setImage, locateZones and recognizeZones steps on the native engine and reports progress
 * through IOcrLocalEvents. setImage loads either the camera buffer or a gallery file, then
 * performPagePlacementAjustment lets the engine correct page placement and writes the image back
 * to its path. The saving state is guarded by the class lock so deleteImageAfterSave can ask for
 * the saved file to be removed once written. Subclasses choose the working page, paragraph
 * detection and whether to stop after saving.
 */
package com.tallavia.iris.ocr.nuance;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.file.FileNames;
import com.tallavia.iris.file.FileSaveWaiter;
import com.tallavia.iris.ocr.IOcrLocalEvents;
import com.tallavia.iris.ocr.OcrZoneInfo;
import com.tallavia.iris.ocr.OcrZoning;
import com.tallavia.iris.ocr.nuance.layout.NuanceOcrLayout;
import com.tallavia.iris.ocr.nuance.layout.NuanceOcrRects;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.Zone;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.iris.ocr.services.OcrLocalResult;
import com.tallavia.iris.observer.FileWatcher;
import com.tallavia.iris.preferences.AppSettings;

import java.io.File;
import java.util.Vector;

public abstract class NuanceOcrLocal extends NuanceOcr {

    /**
     * May stay null; every callback below is null-checked.
     */
    protected IOcrLocalEvents eventListener = null;
    /**
     * locateZones fills this with the located rectangles, and recognizeZones then takes zones from
     * it one at a time.
     */
    protected OcrZoning ocrZoning = new OcrZoning();

    /**
     * Holds a SavingState value; it is read and written under the NuanceOcrLocal.class lock, which
     * is shared by all instances.
     */
    private int savingState = SavingState.NOTSAVED;
    /**
     * Path that deleteImageAfterSave asked to remove; it is acted on only if it equals the path
     * saved next.
     */
    private String imageToDelete = null;


    public NuanceOcrLocal() {
        priority = 4;
    }

    public void setListener(IOcrLocalEvents l) {
        eventListener = l;
    }

    public IPageSegmentation getPageSegmentation() {
        return OcrLocalResult.getInstance().getPageResult();
    }

    public OcrZoning getOcrZoning() {
        return ocrZoning;
    }

    /**
     * Replaces the language list instead of appending to it.
     */
    public void setLanguages(Vector<Integer> codes) {
        langCodes.clear();
        langCodes.addAll(codes);
    }

    public void abortCurrentRecognition() {
        Log.w(TAG, "abort");
        setAbort(true);
    }

    public void recognize(String imagePath, boolean fromCamera, boolean saveResultsToTxt) {
        Log.d(TAG, "recognize -> fromCamera="+fromCamera+" file="+imagePath+" aborting="+aborting());
        ImageRequest req = new ImageRequest();
        req.fromCamera = fromCamera;
        req.imagePath = imagePath;
        req.startedInBackground = false;
        req.saveResultsToTxt = saveResultsToTxt;

        // startedInBackground is false here, so this sets the source path on the foreground page
        // result.
        IPageSegmentation page = getWorkingPage(req.startedInBackground);
        if (page instanceof Page)
            ((Page)page).setSourcePath(imagePath);

        recognize(req);
    }

    private void setSavingState(int state) {
        synchronized (NuanceOcrLocal.class) {
            savingState = state;
        }
    }

    private int getSavingState() {
        synchronized (NuanceOcrLocal.class) {
            return savingState;
        }
    }

    /**
     * If the image is already SAVED, the request is dropped and the file stays on disk.
     */
    public void deleteImageAfterSave(String imageP) {
        synchronized (NuanceOcrLocal.class) {
            if (savingState != SavingState.SAVED)
                imageToDelete = imageP;
        }
    }

    @Override
    protected RecResult setImage(ImageRequest request) {
        if (request.fromCamera) {
            // Each camera image starts unsaved, so deleteImageAfterSave requests are recorded
            // again.
            setSavingState(SavingState.NOTSAVED);
            String path = CaptureState.getInstance().imageName;
            byte[] data = CaptureState.getInstance().imageBuffer;
            int w = CaptureState.getInstance().imageRect.width();
            int h = CaptureState.getInstance().imageRect.height();
            Log.d(TAG, "setImage -> FROM CAMERA : width = " + w + " and height = " + h + " for " + path);
            if (data != null) {
                if (nativeOcr.setImageBuffer(data, w, h) == NuanceOcrNative.ADJUST_DONE) {
                    // An abort ends the request here unless the state is SAVING. Otherwise camera
                    // images go on with mustSave true, so the buffer is always written to its
                    // path.
                    if (aborting() && getSavingState()!=SavingState.SAVING)
                        return RecResult.ABORT;
                    else
                        return performPagePlacementAjustment(request, path, true);
                } else {
                    Log.e(TAG, "setImage -> setImageBuffer FAILED");
                }
            } else {
                Log.e(TAG, "setImage -> data is null");
            }
        }
        else { // FROM GALLERY
            Log.d(TAG, "setImage -> FROM GALLERY for " + request.imagePath);
            // A change to the file during loading causes a reload by recursion after any temporary
            // write finishes; each new change triggers another load, with no limit.
            FileWatcher watcher = new FileWatcher(request.imagePath);
            watcher.startWatching();
            if (nativeOcr.loadImage(request.imagePath) == NuanceOcrNative.ADJUST_DONE) {
                watcher.stopWatching();
                if (watcher.changed) {
                    if (watcher.temporary)
                        FileSaveWaiter.waitUntilSaved(new File(request.imagePath));
                    if (eventListener != null)
                        eventListener.recognitionPagePlacementModified();
                    return setImage(request);
                }
                else if (aborting() && getSavingState()!=SavingState.SAVING)
                    return RecResult.ABORT;
                else
                    return performPagePlacementAjustment(request, request.imagePath, false);
            }
            watcher.stopWatching();
        }
        // Reached on a null camera buffer, a failed setImageBuffer or a failed loadImage; all
        // three are reported as no zone found and return ERROR.
        if (eventListener!=null)
            eventListener.recognitionNoZoneFound();
        return RecResult.ERROR;
    }

    @Override
    protected int locateZones() {
        // Rectangles are fetched by index, for example ret = 3 fetches zones 0, 1 and 2; zero or a
        // negative count adds no rectangles and reports no zone found.
        int ret = nativeOcr.locateZones();
        Log.d(TAG, "locateZones -> " + ret + " zones found");
        if (ret > 0) {
            Vector<Rect> list = new Vector<Rect>();
            for (int i = 0; i < ret; i++)
                list.add(nativeOcr.getZone(i));
            ocrZoning.setPageRectangles(list);
        }
        else
        if (eventListener!=null)
            eventListener.recognitionNoZoneFound();
        return ret;
    }

    @Override
    protected RecResult recognizeZones(int nbZones, ImageRequest request) {
        RecResult ret = RecResult.SUCCESS;
        IPageSegmentation page = getWorkingPage(request.startedInBackground);
        if (page instanceof Page)
            ((Page)page).setLanguage(AppSettings.getInstance().languagePreference.getString());
        Log.d(TAG, "+++ recognizeZones +++ : background="+request.startedInBackground);
        // Runs until a zone marked lastToDo is handled, or until an invalid zone id, a missing
        // image, an abort or a null native result ends the loop.
        while (true) {
            // Get a new zone to process
            OcrZoneInfo info = ocrZoning.getZoneToProcess();
            if (info.id == OcrZoneInfo.INVALID_ZONE_TO_PROCESS) {
                Log.e(TAG, "--- recognizeZones --- : ERROR -> INVALID ZONE ID");
                ret = RecResult.ERROR;
                break;
            }
            // The image is checked before each zone, so deleting it mid-run stops at the next
            // zone.
            if (!imageExists(request.imagePath)) {
                Log.w(TAG, "*** LOCAL OCR : IMAGE HAS BEEN DELETED : " + request.imagePath);
                setAbort(true);
                if (request.startedInBackground && backgroundListener != null)
                    backgroundListener.recognitionBackgroundDone(request.imagePath);
                ret = RecResult.ABORT;
                break;
            }
            // Ask OCR decode for it
            NuanceOcrLayout sdkResult = nativeOcr.recognizeZone(info.id, "");
            // Abort is checked after the native call, so the result of an interrupted zone is
            // discarded.
            if (aborting()) {
                ret = RecResult.ABORT;
                break;
            }
            // Extract result
            if (sdkResult != null) {
                Zone zne = sdkResult.getZone();
                if (zne != null) {
                    // Non-image zones take their line rectangles when there are several
                    if (!zne.isImageZone()) {
                        NuanceOcrRects lpos = nativeOcr.getZoneRects(info.id);
                        // Only several line rectangles replace the zone's own: with 3, the zone
                        // takes those 3; with 0 or 1, it keeps its rectangles.
                        if (lpos.getRectangles().size() > 1) {
                            zne.getRects().clear();
                            zne.getRects().addAll(lpos.getRectangles());
                        }
                    }

                    zne.setInfo(info);
                    // insertInOrder returning false means the zone was rejected. Accepted zones
                    // are inserted for background requests too, but only foreground requests
                    // notify the listener.
                    if (page.insertInOrder(zne)) {
                        if (eventListener!=null && !request.startedInBackground) {
                            Log.i(TAG, "Zone#" + info.id + " -> REPORTED to Activity : total = " + page.getNbLines() + " lines");
                            // Paragraphs are detected before the final update event, so the
                            // listener sees them with the last zone.
                            if (info.lastToDo) {
                                Log.i(TAG, "recognizeZones -> ALL ZONES DONE");
                                detectParagraphs(page);
                            }
                            eventListener.recognitionResultUpdated(info.lastToDo);
                        }
                    }
                    else {
                        Log.w(TAG, "recognizeZones -> Zone#"+info.id+" REJECTED");
                        // Zone 0 being both first and last and rejected means the page received
                        // nothing.
                        if (info.id == 0 && info.lastToDo && eventListener!=null)
                            eventListener.recognitionNoZoneFound();
                    }
                }
                else
                    Log.e(TAG, "recognizeZones -> ZONE #"+info.id+" is NULL : aborting="+aborting());
            }
            else {
                Log.e(TAG, "--- recognizeZones --- : ERROR -> sdkResult is NULL");
                ret = RecResult.ERROR;
                break;
            }
            // ocrFinished fires after the last zone even when that zone was null or rejected.
            if (info.lastToDo) {
                if (eventListener != null)
                    eventListener.ocrFinished();
                break;
            }
        }
        return ret;
    }

    /**
     * Asks the engine to adjust page placement, saves the image when needed, and maps the outcome
     * to one RecResult, sending events for saved, modified and ready.
     */
    private RecResult performPagePlacementAjustment(ImageRequest request, String path, boolean mustSave) {
        RecResult ret = RecResult.SUCCESS;
        int result = nativeOcr.adjustPagePlacement();
        // Camera images are always saved; gallery images are rewritten only when the placement
        // actually changed.
        if (mustSave || result == NuanceOcrNative.ADJUST_DONE) {
            // Save the image over its path
            Log.i(TAG, "Saving "+path+"...");
            if (nativeOcr.saveImage(path) == NuanceOcrNative.ADJUST_DONE) {
                setSavingState(SavingState.SAVED);
                // The pending delete removes the image and its rectangle file, found by swapping
                // the extension for the last rectangle file extension.
                if (imageToDelete != null && imageToDelete.equals(path)) {
                    Log.i(TAG, "Local OCR : deleting saved file "+imageToDelete);
                    File tmp = new File(imageToDelete);
                    tmp.delete();
                    File rectFile = new File(FileNames.stripExtension(imageToDelete) + PageSegmentationSerializer.getLastRectFileExtension());
                    if (rectFile.exists()) {
                        rectFile.delete();
                    }
                }
                // Cleared after every successful save, so a delete request never carries over to
                // the next image.
                imageToDelete = null;
                if (eventListener != null)
                    eventListener.recognitionImageSaved();
                if (mustAbortAfterSave(request)) {
                    Log.w(TAG, "performPagePlacementAjustment -> MUST ABORT AFTER SAVE");
                    setAbort(true);
                }
                if (aborting())
                    ret = RecResult.ABORT;
            }
            else {
                Log.e(TAG, "Error saving image on disk");
                ret = RecResult.ERROR;
            }
        }
        // ADJUST_NOT_NEEDED changes nothing here, while ADJUST_FAILED turns the result into ERROR
        // even if the save succeeded or aborted.
        if (result == NuanceOcrNative.ADJUST_DONE) {
            Log.i(TAG, "Image rotated");
            if (eventListener != null)
                eventListener.recognitionPagePlacementModified();
        }
        else if (result==NuanceOcrNative.ADJUST_FAILED) {
            Log.e(TAG, "Error adjusting image rotation");
            ret = RecResult.ERROR;
        }

        // recognitionImageReady is sent only when neither saving nor adjustment failed or aborted.
        if (ret == RecResult.SUCCESS) {
            if (eventListener != null)
                eventListener.recognitionImageReady();
        }
        return ret;
    }

    /**
     * Called from recognizeZones only on the last zone of a foreground request.
     */
    protected abstract void detectParagraphs(IPageSegmentation page);

    /**
     * Checked right after a successful save; true sets the abort flag, so the step returns ABORT.
     */
    protected abstract boolean mustAbortAfterSave(ImageRequest request);
}
