/*
 * Relays the OCR engine's events to bound clients through two RemoteCallbackLists: one for full
 * page results and renames, one for background progress. The binder stub records the path of the
 * last explicit recognize request. When the engine finishes a page, only that path gets the
 * zone-by-zone broadcast to foreground listeners. Background listeners also hear of completed
 * images that were never explicitly requested. Unbinding clears the request, so later results go
 * only to background listeners.
 */
package com.tallavia.iris.ocr.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.tallavia.iris.ocr.IOcrBackgroundEvents;
import com.tallavia.iris.ocr.IOcrRemoteEvents;
import com.tallavia.iris.ocr.nuance.NuanceOcrAccurate;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.ocr.segmentation.Zone;
import com.tallavia.iris.ocr.segmentation.ZoneList;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableLine;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableRectangle;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableWord;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableZone;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The remote service is bound to by the OCR client on demand.
 * While bound, the client is notified of OCR results. Communication is AIDL based.
 */
public class OcrRemoteService extends Service implements IOcrBackgroundEvents, IOcrRemoteEvents {
    static final String TAG = OcrRemoteService.class.getName();
    NuanceOcrAccurate ocrEngine = null;

    RemoteCallbackList<IOcrAccurateServiceCallback> callbacks = null;
    RemoteCallbackList<IOcrAccurateBackgroundCallback> backgroundCallbacks = null;
    /**
     * Path of the image a client asked to recognize. The stub sets it, a rename replaces it, and
     * onUnbind resets it to empty.
     */
    String explicitOcrRequest = "";

    /**
     * Handed out by onBind to every client. It holds this service and reads and writes its fields
     * directly.
     */
    private final IOcrAccurateService.Stub binder = new RemoteServiceStub(this);

    @Override
    public void onCreate() {
        // Both lists exist before enableBackground registers this service for engine events, so an
        // early event already has lists to broadcast on.
        callbacks = new RemoteCallbackList<>();
        ocrEngine = new NuanceOcrAccurate(this);
        backgroundCallbacks = new RemoteCallbackList<>();
        ocrEngine.enableBackground(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        callbacks.kill();
        backgroundCallbacks.kill();
        ocrEngine.destroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        explicitOcrRequest = "";
        // Returning true makes the system call onRebind, rather than onBind, when a client binds
        // again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void recognitionOcrDone(IPageSegmentation pageResult, String imageId) {
        // There are three outcomes. A null result is only logged. A result for any image other
        // than the explicit request only notifies background listeners. The explicit image is
        // converted into parcelable zones, sent to foreground listeners, then announced to
        // background listeners.
        if(pageResult == null) {
            Log.e(TAG, "pageResult is NULL");
        }
        else if(!shouldCallback(imageId)) {
            notifyBackgroundUpdate(imageId);
        }
        else {
            ZoneList zoneList = pageResult.getZones();
            if(zoneList == null) {
                Log.e(TAG, "recognitionAccurateDone: zone list is NULL");
            }
            else if(pageResult.getLines() == null) {
                Log.e(TAG, "recognitionAccurateDone: line list is NULL");
            }
            else {
                List<ParcelableZone> parcelableZoneList = new ArrayList<ParcelableZone>();
		int imgDPI = pageResult.getImageInfo().dpi;
                // Each Zone becomes a ParcelableZone with its rectangles and lines, and each line
                // carries its words plus an end-of-paragraph flag as 1 or 0. For example, a zone
                // with two lines of three words yields two ParcelableLines holding three
                // ParcelableWords each.
                for (Zone zone : zoneList) {
                    // Build rectangle list
                    Vector<Rect> rectList = zone.getRects();
                    Vector<ParcelableRectangle> parRectList = new Vector<>();
                    for (Rect r : rectList) {
                        parRectList.add(new ParcelableRectangle(r));
                    }

                    // Build line list
                    List<Line> lineList = zone.get();
                    Vector<ParcelableLine> parLineList = new Vector<>();
                    for (Line line : lineList) {
                        List<Word> wordList = line.getWords();
                        Vector<ParcelableWord> parWordList = new Vector<>();
                        for (Word word : wordList) {
                            ParcelableWord parWord = new ParcelableWord(word);
                            parWordList.add(parWord);
                        }
                        ParcelableLine parLine = new ParcelableLine(line.text, line.rectangle, parWordList, line.endParagraph ? 1 : 0);
                        parLineList.add(parLine);
                    }

                    ParcelableZone parcelableZone = new ParcelableZone(zone.getId(), zone.isImageZone(), zone.isTableZone(), zone.isGarbage(), parRectList, parLineList, zone.getInfo().lastOfPage);
                    parcelableZoneList.add(parcelableZone);
                }

                broadcastPageSegmentationResult(parcelableZoneList, imgDPI);
                notifyBackgroundUpdate(imageId);
            }
        }
    }

    @Override
    public void recognitionBackgroundDone(String imagePath) {
        notifyBackgroundUpdate(imagePath);
    }

    private void broadcastPageSegmentationResult(List<ParcelableZone> parc_zone_list, int dpi) {
        // beginBroadcast takes a snapshot of the registered callbacks, and finishBroadcast must
        // follow before the list can broadcast again.
        int N = callbacks.beginBroadcast();
        for (int i = 0; i < N; ++i) {
            // The try covers one client's whole page. A failed call skips the rest of that
            // client's zones and lines, while the next client still gets the full page.
            try {
                // Start zone update with the image DPI value
                callbacks.getBroadcastItem(i).ocrNewPage(dpi);

                // Send each zone with its list of rectangles
                int pageZnCount = parc_zone_list.size();
                for (int idx = 0; idx < pageZnCount; ++idx) {
                    ParcelableZone zn = parc_zone_list.get(idx);

                    // With three zones, idx 0 and 1 send false and idx 2 sends true. Lines follow
                    // the same rule within each zone, and a zone with no lines sends no ocrLine at
                    // all.
                    boolean isLastZone = idx==pageZnCount-1;
                    callbacks.getBroadcastItem(i).ocrZone(zn.getId(), zn.getParcelableRectangles(),
                            isLastZone, zn.isImageZone(), zn.isGarbage());

                    // Send line list for that zone
                    Vector<ParcelableLine> lineList = zn.getLines();
                    if(lineList != null) {
                        int lineCount = lineList.size();
                        for (int jdx = 0; jdx < lineCount; ++jdx) {
                            ParcelableLine line = lineList.get(jdx);
                            boolean isLastLine = jdx==lineCount-1;
                            callbacks.getBroadcastItem(i).ocrLine(line, isLastLine, zn.isTableZone(), zn.isGarbage());
                        }
                    }
                }
            } catch (RemoteException e) {
                // The RemoteCallbackList will take care of removing
                // the dead object for us.
            }
        }
        callbacks.finishBroadcast();
    }

    private void notifyBackgroundUpdate(String imagePath) {
        int N = backgroundCallbacks.beginBroadcast();
        for (int i = 0; i < N; ++i) {
            try {
                backgroundCallbacks.getBroadcastItem(i).onOcrAccurateBackgroundUpdate(imagePath);
            } catch (RemoteException e) {}
        }
        backgroundCallbacks.finishBroadcast();
    }

    private void notifyBackgroundRotated(String imagePath) {
        int N = backgroundCallbacks.beginBroadcast();
        for (int i = 0; i < N; ++i) {
            try {
                backgroundCallbacks.getBroadcastItem(i).onOcrAccurateBackgroundRotated(imagePath);
            } catch (RemoteException e) {}
        }
        backgroundCallbacks.finishBroadcast();
    }

    @Override
    public void recognitionImageFileRenamed(String old_filename, String new_filename) {
        Log.i(TAG, "Image file renamed: "+old_filename+" --> "+new_filename);

        // Rename can affect Explicit OCR only
        if(shouldCallback(old_filename)) { // Explicit OCR
            explicitOcrRequest = new_filename;
            int N = callbacks.beginBroadcast();
            for (int i = 0; i < N; ++i) {
                try {
                    callbacks.getBroadcastItem(i).ocrImageFileRenamed(explicitOcrRequest);
                } catch (RemoteException e) {}
            }
            callbacks.finishBroadcast();
        }
    }

    private boolean shouldCallback(String imagePath) {
        return imagePath.equals(explicitOcrRequest);
    }

    @Override
    public void recognitionBackgroundRotated(String imagePath) {
        Log.i(TAG, "Background OCR: Image Rotated");
        notifyBackgroundRotated(imagePath);
    }
}
