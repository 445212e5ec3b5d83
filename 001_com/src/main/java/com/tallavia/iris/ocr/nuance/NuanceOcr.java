/*
 * Runs OCR requests on one worker thread and feeds each image through a fixed sequence of steps
 * that subclasses implement. The sequence is initNativeOcr, setImage, locateZones and
 * recognizeZones, then either a text file or saveSegmentation, with acknowledgeDone on success.
 * Callers hand work over through a single pending-request slot, so a newer request replaces one
 * that has not started yet. recognize also aborts the image in progress. The thread sleeps on the
 * NuanceOcr.class monitor when nothing is pending and is woken by recognize and destroy. The
 * abort, end and running flags and the thread itself are static, so every instance and subclass
 * shares them.
 */
package com.tallavia.iris.ocr.nuance;

import android.util.Log;

import com.tallavia.iris.ocr.IOcrBackgroundEvents;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Page;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public abstract class NuanceOcr
        implements Runnable
{

    /**
     * Static, like endThread, running and thread below: all instances share one worker state.
     */
    private static volatile boolean aborting = false;
    private static volatile boolean endThread = false;
    private static volatile boolean running = false;
    private volatile boolean backgroundPaused = false;
    private static Thread thread = null;
    /**
     * Created by enableBackground. While it is set, the worker lets it observe only while idle and
     * asks it to check for background work after the last pending image.
     */
    private FolderImageScanner backgroundManager;
    protected final String TAG = getClass().getName();
    protected NuanceOcrNative nativeOcr;
    protected Vector<Integer> langCodes;
    protected int priority;
    protected IOcrBackgroundEvents backgroundListener;
    /**
     * Single-slot hand-off from callers to the worker; moreImage is true while it is set.
     */
    private volatile ImageRequest nextImageToProcess;
    /**
     * Request currently being processed; nextImage sets it and each pass resets it to null.
     */
    private volatile ImageRequest workingImage;

    public NuanceOcr(){
        nativeOcr = new NuanceOcrNative();
        langCodes = new Vector<Integer>();
        priority = 5;
        backgroundListener = null;
    }

    public boolean running(){
        return running;
    }

    /**
     * Makes the worker leave its loop. The notify wakes it if it is idle, and an image already in
     * progress is finished first.
     */
    public void destroy(){
        endThread = true;
        backgroundListener = null;
        if(backgroundManager != null)
            backgroundManager.stopObserving();
        synchronized(NuanceOcr.class) {
            NuanceOcr.class.notify();
        }
    }

    protected abstract void initNativeOcr();
    protected abstract RecResult setImage(ImageRequest imagerequest);
    protected abstract int locateZones();
    protected abstract RecResult recognizeZones(int i, ImageRequest imagerequest);
    protected abstract RecResult saveSegmentation(ImageRequest imagerequest);
    protected abstract IPageSegmentation getWorkingPage(boolean flag);
    protected abstract void acknowledgeDone(ImageRequest imagerequest);

    /**
     * The worker reads the flag between steps, and the same value is passed to the native engine's
     * abort.
     */
    protected void setAbort(boolean flag)
    {
        aborting = flag;
        if(nativeOcr != null)
            nativeOcr.abort(flag);
    }

    protected boolean aborting(){
        return aborting;
    }

    /**
     * The scanner is created and starts observing on the first call only; a scan runs right away
     * unless an image is being processed.
     */
    public void enableBackground(IOcrBackgroundEvents iocrbackgroundevents){
        backgroundListener = iocrbackgroundevents;
        if(backgroundManager == null){
            backgroundManager = new FolderImageScanner(this);
            backgroundManager.startObserving();
        }
        if(!running){
            backgroundManager.execute();
        }
    }

    public void pauseBackroundOCR(boolean flag){
        if(backgroundManager != null){
            backgroundPaused = flag;
            if(flag)
                backgroundManager.stopObserving();
            else
                backgroundManager.startObserving();
        }
    }

    /**
     * Returns false only when the request's path matches the image already being processed. Unlike
     * recognize, a request that arrives while busy is queued without aborting the current image.
     */
    boolean setNextImage(ImageRequest imagerequest)
    {
        boolean flag = true;
        if(!running()) {
            recognize(imagerequest);
        }else{
            if(workingImage != null && imagerequest.imagePath.equals(workingImage.imagePath)) {
                flag = false;
            }else {
                nextImageToProcess = imagerequest;
            }
        }
        return flag;
    }

    /**
     * A request for the image already in progress is dropped; any other request replaces the
     * pending one and aborts the running image. The worker thread is started if it is absent or
     * dead, and is then woken.
     */
    protected final void recognize(ImageRequest imagerequest){
        ImageRequest current = workingImage;
        if(running() && current != null && imagerequest.imagePath.equals(current.imagePath)){
            (new StringBuilder("Already working on ")).append(current.imagePath);
        }else{
            nextImageToProcess = imagerequest;
            if(running)
                setAbort(true);
        }
        if(thread == null || !thread.isAlive())
            startThread(priority);
        synchronized(NuanceOcr.class){
            NuanceOcr.class.notify();
        }
    }

    @Override
    public void run(){
        // Idle wait: the folder scanner observes only while the worker waits, and it is stopped
        // while an image is processed.
        do{
            if(!moreImage()){
                if(backgroundManager != null){
                    if(!backgroundPaused)
                        backgroundManager.startObserving();
                    waitForEvent();
                    backgroundManager.stopObserving();
                }else{
                    waitForEvent();
                }
            }
            // Clears the abort that recognize raised to interrupt the previous image, so that
            // abort does not cancel this one.
            setAbort(false);
            if(!endThread && moreImage()){
                nextImage();
                setRunning(true);
                initNativeOcr();
                Iterator iterator = langCodes.iterator();
                // Only positive language codes are passed to the engine.
                do{
                    if(!iterator.hasNext())
                        break;
                    int i = ((Integer)iterator.next()).intValue();
                    if(i > 0)
                        nativeOcr.addLanguageCode(i);
                } while(true);
                switch(setImage(workingImage)){
                    case SUCCESS:{
                        // The deletion observer watches the image for the whole recognition, and
                        // every branch below stops it.
                        ImageDeletionObserver imagedeletionobserver = new ImageDeletionObserver(this, workingImage);
                        imagedeletionobserver.startWatching();
                        IPageSegmentation ipagesegmentation = getWorkingPage(workingImage.startedInBackground);
                        ipagesegmentation.clear();
                        ipagesegmentation.getImageInfo().set(nativeOcr.getImageDpi(), nativeOcr.getImageWidth(), nativeOcr.getImageHeight());
                        int j = locateZones();
                        if(aborting()){
                            Log.w(TAG, "locateZones -> ABORTED");
                            imagedeletionobserver.stopWatching();
                        }else if(j > 0){
                            switch(recognizeZones(j, workingImage)){
                                case SUCCESS:{
                                    imagedeletionobserver.stopWatching();
                                    // Requests for a text file get the page's text beside
                                    // the image (<name>.txt) instead of saveSegmentation.
                                    if(workingImage.saveResultsToTxt){
                                        IPageSegmentation page = getWorkingPage(workingImage.startedInBackground);
                                        if(page instanceof Page)
                                            ((Page)page).saveAccurateOCRText("", workingImage.imagePath);
                                        acknowledgeDone(workingImage);
                                    }else{
                                        // acknowledgeDone runs only when saving succeeds; failures
                                        // and aborts are only logged.
                                        switch(saveSegmentation(workingImage)){
                                            case SUCCESS:
                                                acknowledgeDone(workingImage);
                                            break;
                                            case ERROR:
                                                Log.e(TAG, "saveSegmentation -> FAILED");
                                            break;
                                            case ABORT:
                                                Log.w(TAG, "saveSegmentation -> ABORTED");
                                            break;
                                        }
                                    }
                                }break;
                                case ERROR:
                                    Log.e(TAG, "recognizeZones -> FAILED");
                                    imagedeletionobserver.stopWatching();
                                break;
                                case ABORT:
                                    Log.w(TAG, "recognizeZones -> ABORTED");
                                    imagedeletionobserver.stopWatching();
                                break;
                            }
                        }else{
                            Log.w(TAG, "locateZones -> no zone found");
                            imagedeletionobserver.stopWatching();
                        }

                    }break;
                    case ERROR:
                        Log.e(TAG, "setImage -> FAILED");
                    break;
                    case ABORT:
                        Log.w(TAG, "setImage -> ABORTED");
                    break;
                }
                // The background scanner is asked to look for more work only when nothing is
                // pending.
                if(backgroundManager != null && !moreImage())
                    backgroundManager.checkForBackground(workingImage.imagePath);
                // This cleanup runs after every outcome, including errors and aborts.
                nativeOcr.terminate();
                setRunning(false);
                workingImage = null;
            }
        } while(!endThread);
        // Clearing the reference lets the next recognize start a fresh thread.
        thread = null;
    }

    private void startThread(int i){
        endThread = false;
        thread = new Thread(this);
        thread.setPriority(i);
        thread.start();
    }

    /**
     * Rechecks the pending slot and the end flag while holding the monitor. A request or destroy
     * whose notify came before this point is therefore not slept through. An interrupt just
     * returns, and the run loop checks again.
     */
    private void waitForEvent()
    {
        synchronized(NuanceOcr.class) {
            try
            {
                if(!moreImage() && !endThread)
                    NuanceOcr.class.wait();
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
    }

    private void setRunning(boolean flag)
    {
        running = flag;
    }

    /**
     * Moves the pending request into workingImage and empties the slot, so a new request can queue
     * during processing.
     */
    private void nextImage(){
        if(nextImageToProcess == null){
            Log.e(TAG, "next image is null");
        }else{
            workingImage = nextImageToProcess;
            nextImageToProcess = null;
        }
    }

    boolean moreImage()
    {
        return nextImageToProcess != null;
    }

    protected boolean imageExists(String s){
        return (new File(s)).exists();
    }

}
