/*
 * Accurate OCR variant of NuanceOcr that builds one Page per image and fills it zone by zone from
 * the native engine. It saves the segmentation beside the image and hands the page to a status
 * listener. initNativeOcr creates a fresh Page for each image and acknowledgeDone drops it, so
 * pageResult is null between images. Background requests also get their page placement corrected,
 * and their image rewritten when needed, before recognition, and the background listener is
 * notified as they finish.
 */
package com.tallavia.iris.ocr.nuance;

import android.util.Log;

import com.tallavia.iris.file.FileDeleter;
import com.tallavia.iris.file.FileSaveWaiter;
import com.tallavia.iris.ocr.IOcrRemoteEvents;
import com.tallavia.iris.ocr.OcrZoneInfo;
import com.tallavia.iris.ocr.nuance.layout.NuanceOcrLayout;
import com.tallavia.iris.ocr.nuance.layout.NuanceOcrRects;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.Zone;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.settings.AppInfo;

import java.io.File;

public class NuanceOcrAccurate extends NuanceOcr
{
    private static int MAX_LINES_PER_ZONES;
    private String appVersion;
    private IOcrRemoteEvents statusListener;
    private String pageLanguage;
    private Page pageResult;

    public NuanceOcrAccurate(IOcrRemoteEvents iocrremoteevents)
    {
        statusListener = null;
        // 1 is Thread.MIN_PRIORITY, below the base default of 5; it is applied when the worker
        // thread starts.
        priority = 1;
        appVersion = AppInfo.getOwnVersion();
        pageResult = Page.create();
        statusListener = iocrremoteevents;
    }

    @Override
    public void destroy()
    {
        super.destroy();
        statusListener = null;
    }

    /**
     * Queues a foreground request; the flag chooses text-file output instead of saveSegmentation.
     */
    public void recognize(String s, boolean flag)
    {
        ImageRequest imagerequest = new ImageRequest();
        imagerequest.imagePath = s;
        imagerequest.startedInBackground = false;
        imagerequest.saveResultsToTxt = flag;
        recognize(imagerequest);
    }

    public void clearLanguages()
    {
        langCodes.clear();
    }

    public void addLanguage(int i)
    {
        langCodes.add(Integer.valueOf(i));
    }

    /**
     * The language is also applied to the current page when one exists, since pageResult is null
     * between images.
     */
    public void setPageLanguage(String s)
    {
        pageLanguage = s;
        if(pageResult != null)
            pageResult.setLanguage(pageLanguage);
    }

    @Override
    protected void initNativeOcr()
    {
        nativeOcr.init(true, false);
        nativeOcr.setMaxLinePerZone(MAX_LINES_PER_ZONES);
        pageResult = Page.create();
        // When no language is set, the app's language preference is used and kept for later
        // images.
        if(pageLanguage == null)
        {
            Log.w(TAG, "page language not defined");
            pageLanguage = AppSettings.getInstance().languagePreference.getString();
        }
        pageResult.setLanguage(pageLanguage);
    }

    @Override
    protected RecResult setImage(ImageRequest imagerequest)
    {
        RecResult result;
        if(imagerequest.startedInBackground)
            (new StringBuilder("[BACKGROUND] Set Image ")).append(imagerequest.imagePath);
        else
            (new StringBuilder("Set Image ")).append(imagerequest.imagePath).append(" results to txt file=").append(imagerequest.saveResultsToTxt);
        File file = new File(imagerequest.imagePath);
        // File.length is 0 both for an empty file and for one that does not exist, so both cases
        // end here with ERROR.
        if(file.length() <= 0L)
        {
            Log.e(TAG, (new StringBuilder("INVALID FILE (0 byte or file does not exist) ! : ")).append(imagerequest.imagePath).toString());
            if(file.exists()){
                (new FileDeleter(new File(file.getParent()))).deleteMatching(file);
            }
            if(backgroundListener != null){
                backgroundListener.recognitionBackgroundDone(imagerequest.imagePath);
            }
            result = RecResult.ERROR;
        }else
        if(nativeOcr.loadImage(imagerequest.imagePath) == 1)
        {
            // Only background requests get placement adjustment. A result of 1 rewrites the image
            // file in place and waits for the save, 0 keeps the file as it is, and any other value
            // gives ERROR.
            if(imagerequest.startedInBackground)
            {
                int i = nativeOcr.adjustPagePlacement();
                if(i == 1)
                {
                    File file1 = new File(imagerequest.imagePath);
                    if(file1.exists()) {
                        file1.delete();
                    }
                    nativeOcr.saveImage(imagerequest.imagePath);
                    FileSaveWaiter.waitUntilSaved(new File(imagerequest.imagePath));
                    if(backgroundListener != null) {
                        backgroundListener.recognitionBackgroundRotated(imagerequest.imagePath);
                    }
                    result = RecResult.SUCCESS;
                } else
                if(i == 0)
                {
                    if(backgroundListener != null) {
                        backgroundListener.recognitionBackgroundRotated(imagerequest.imagePath);
                    }
                    result = RecResult.SUCCESS;
                } else
                {
                    result = RecResult.ERROR;
                }
            } else
            {
                if(backgroundListener != null)
                    backgroundListener.recognitionBackgroundRotated(imagerequest.imagePath);
                result = RecResult.SUCCESS;
            }
        } else
        {
            result = RecResult.ERROR;
        }
        return result;
    }

    @Override
    protected int locateZones()
    {
        int i = nativeOcr.locateZones();
        return i;
    }

    @Override
    protected Page getWorkingPage(boolean flag)
    {
        return pageResult;
    }

    /**
     * Recognizes zones 0 to i-1 in order. Before each zone the image must still exist; otherwise
     * the run is aborted. Only the last zone gets true flags: with i = 3, zones 0 and 1 get false
     * and zone 2 gets true. Abort is checked right after the native call and again after the zone
     * is stored.
     */
    @Override
    protected RecResult recognizeZones(int i, ImageRequest imagerequest)
    {
        RecResult result;
        int j = 0;
        do
        {
            if(j >= i)
                break;
            if(!imageExists(imagerequest.imagePath))
            {
                Log.w(TAG, (new StringBuilder("*** ACCURATE OCR : IMAGE HAS BEEN DELETED : ")).append(imagerequest.imagePath).toString());
                setAbort(true);
                if(imagerequest.startedInBackground && backgroundListener != null){
                    backgroundListener.recognitionBackgroundDone(imagerequest.imagePath);
                }
                result = RecResult.ABORT;
                return result;
            }
            boolean flag = j == i - 1;
            OcrZoneInfo ocrzoneinfo = new OcrZoneInfo(j, flag, flag);
            NuanceOcrLayout nuanceocrlayout = nativeOcr.recognizeZone(j, "");
            if(aborting())
            {
                result = RecResult.ABORT;
                return result;
            }
            Zone zone = nuanceocrlayout.getZone();
            if(zone != null)
            {
                // For text zones, the native rectangle set replaces the zone's own rectangles only
                // when it holds more than one.
                if(!zone.isImageZone())
                {
                    NuanceOcrRects nuanceocrrects = nativeOcr.getZoneRects(ocrzoneinfo.id);
                    if(nuanceocrrects.getRectangles().size() > 1)
                    {
                        zone.getRects().clear();
                        zone.getRects().addAll(nuanceocrrects.getRectangles());
                    }
                }
                zone.setInfo(ocrzoneinfo);
                pageResult.setAccurate();
                pageResult.insertInOrder(zone);
            }
            if(aborting())
            {
                result = RecResult.ABORT;
                return result;
            }
            j++;
        } while(true);
        pageResult.getZones().isEmpty();
        // Paragraph detection runs once, after all zones are inserted.
        pageResult.detectParagraphs();
        result = RecResult.SUCCESS;
        return result;
    }

    /**
     * Returns SUCCESS on every path. When the page is saved under a different path, the request is
     * updated so acknowledgeDone reports the new path, and the listener receives the old and new
     * names.
     */
    @Override
    protected RecResult saveSegmentation(ImageRequest imagerequest)
    {
        String s = pageResult.saveSegmentation(imagerequest.imagePath, appVersion, true);
        if(!s.equals(imagerequest.imagePath))
        {
            String s1 = imagerequest.imagePath;
            imagerequest.imagePath = s;
            if(statusListener != null) {
                statusListener.recognitionImageFileRenamed(s1, s);
            }
        }
        return RecResult.SUCCESS;
    }

    /**
     * The page goes to the status listener only when not aborting. pageResult is dropped either
     * way, so the next image needs initNativeOcr to create a new one.
     */
    @Override
    protected void acknowledgeDone(ImageRequest imagerequest)
    {
        if(imagerequest.startedInBackground && backgroundListener != null)
        {
            backgroundListener.recognitionBackgroundDone(imagerequest.imagePath);
        }
        if(statusListener != null)
        {
            if(!aborting())
            {
                statusListener.recognitionOcrDone(pageResult, imagerequest.imagePath);
            } else
            {
                (new StringBuilder("ACCURATE OCR DONE: but aborted -> activity not updated: ")).append(imagerequest.imagePath);
            }
        } else
        {
            Log.e(TAG, "Status Listener is NULL");
        }
        pageResult = null;
    }

}
