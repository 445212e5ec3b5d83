package com.tallavia.iris.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tallavia.iris.reading.ReadingController;
import com.tallavia.iris.ocr.IOcrControllerEvents;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.prodigi.common.message.OcrMessage;

import java.io.File;

/**
 * The base class does nothing for capture or OCR and is used for unknown modes. Subclasses
 * override what they need.
 */
public class CaptureController implements IOcrControllerEvents {

    private final String logTag = CaptureController.class.getName();
    protected ReadingController ocrSession = null;
    protected String currentImagePath = "";
    protected ImageFileListener listener = null;

    /**
     * Mode 201 reads an image from disk and 202 uses a camera picture. Any other value gets the
     * base controller. ocrSession must not be null.
     */
    public static CaptureController create(int mode, ReadingController ocrSession, ImageFileListener listener) {
        CaptureController controller = null;
        
        switch(mode) {
        case 201: // image loaded from the filesystem
            controller = new FileCaptureController();
            break;
        case 202: // picture taken with the camera
            controller = new CameraCaptureController();
            break;
        default:
            controller = new CaptureController();
            break;
        }
        controller.ocrSession = ocrSession;
        // Replaces the session's listener, so OCR events go to the most recently created
        // controller.
        ocrSession.setEventListener(controller);
        
        controller.listener = listener;

        return controller;
    }

    public final String getCurrentImagePath() {
        return currentImagePath;
    }

    public final void setCurrentImagePath(String imagePath) {
        currentImagePath = imagePath;
    }

    /**
     * should return a Bitmap of the taken picture
     * 
     * @param imagePath
     *            optional image path to read from filesystem
     * @return a Bitmap.
     */
    public Bitmap createBitmap(String imagePath) {
        // The base class returns null, so callers must handle a null Bitmap.
        return null;
    }

    /**
     * Start the segmentation process.
     * 
     * @param imagePath
     *            optional image path to read from filesystem
     */
    public void startOcr(String imagePath) {
    }

    /**
     * Stop the segmentation process.
     */
    public void stopOcr() {
    }

    /**
     * should be called when the 'camera' 'app' is ready
     */
    public void onStart() {
    }

    /**
     * called to keep the current image
     */
    public void onSave() {
    }

    /**
     * Loads image from disk in RGB_565
     * 
     * @param path
     * @return a Bitmap decoded in RGB_565
     */
    public final Bitmap loadBitmap(String path) {
        // The path is recorded before decoding, so it stays set even if decoding fails.
        currentImagePath = path;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha. A 3000x2000 image uses
        // about 12 MB instead of 24 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        File f = new File(currentImagePath);
        String filename = f.getAbsolutePath();
        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(filename, options);
    }

    /* overrides */
    /**
     * Notify the listener that a new detection result is available.
     * 
     * @param ocrResult
     *            contains the OCR results for the page being taken
     */
    @Override
    public void onOcrZoneUpdate(IPageSegmentation ocrResult) {
    }

    /**
     * Notify the listener that the segmentation thread is terminated.
     * 
     * @param ocrResult
     *            contains the OCR results for the page being taken
     */
    @Override
    public void onOcrPageUpdate(IPageSegmentation ocrResult) {
    }

    /**
     * Notify the listener that the image has been renamed on disk
     */
    @Override
    public void onOcrImageFileRenamed(String newImagePath) {
        // Keeps the path in sync, so later notifications and deletions use the new name.
        currentImagePath = newImagePath;
    }

    @Override
    public void onOcrPagePlacementModified() {
        // listener is whatever was passed to create. If it was null, this throws.
        listener.onImageFile(currentImagePath);
    }

    /**
     * Notify the listener that a message is displayed.
     * 
     * @param ocrMessage
     *            contains the OCR message to display
     * @param addToHistory
     *            if true the message is added to the history
     */
    @Override
    public final void onOcrMessage(OcrMessage ocrMessage, boolean addToHistory) {
        listener.showMessage(ocrMessage,addToHistory);
    }


}
