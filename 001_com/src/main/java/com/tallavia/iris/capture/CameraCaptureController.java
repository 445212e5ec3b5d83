/*
 * Handles a picture taken with the camera. createBitmap gives it a new numbered .jpg path and
 * returns the bitmap held in the shared CaptureState. Segmentation runs only once both startOcr
 * and onStart have been called, in either order, through startOcrIfReady. stopOcr deletes the
 * image and its rect file unless the keep flag is true; that flag is read from CaptureState or set
 * by onSave.
 */
package com.tallavia.iris.capture;

import android.graphics.Bitmap;
import android.util.Log;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.file.FileDeleter;
import com.tallavia.iris.file.FileNames;
import com.tallavia.iris.file.ImageFileNamer;
import com.tallavia.iris.ocr.OcrAccResultRestored;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.MessageResources;

import java.io.File;

public class CameraCaptureController extends CaptureController {

    private final String logTag = CameraCaptureController.class.getName();

    private boolean startRequested = false;
    
    // is the capture ready? (set by onStart)
    private boolean captureReady = false;
    
    // flag indicating if current image should be kept or deleted.
    private boolean keepImage = false;

    // camera pictures folder
    private final File imageDir = new File(IrisApplication.imagesFolder);
    
    @Override
    public final Bitmap createBitmap(String imagePath) {
        // We create a new file path for the taken picture.
        currentImagePath = ImageFileNamer.nextFileName(imageDir, "", "", ".jpg");
        CaptureState.getInstance().imageName = currentImagePath;
        
        Log.i(logTag, "+++ createBitmap : manually taken picture -> filename=" + currentImagePath);

        // Starts from the keep flag in CaptureState; onSave may later set it to true.
        keepImage = CaptureState.getInstance().keepImage;

        return CaptureState.getInstance().bitmap;
    }


    /**
     * Requests the segmentation; it starts once the capture is ready.
     */
    @Override
    public final void startOcr(String imagePath) {
        // Whichever of this and onStart comes second starts the segmentation.
        startRequested = true;
        startOcrIfReady();
    }

    /**
     * Deletes the current image files unless the image has to be kept.
     */
    @Override
    public final void stopOcr() {
        startRequested = false;
        
        if (!keepImage) {
            File img = new File(currentImagePath);

            if (img.exists()) {
                Log.i(logTag, "+++ cleanup Image Files for : " + currentImagePath);
                FileDeleter fd = new FileDeleter(img.getParentFile());
                fd.deleteMatching(img);
                // The rect file shares the image's base name, with the serializer's last-rect
                // extension.
                final File file = new File(FileNames.stripExtension(currentImagePath) + PageSegmentationSerializer.getLastRectFileExtension());
                if (file.exists()) {
                    file.delete();
                }
            } else {        
                Log.i(logTag, "+++ cleanup Image Files for : " + currentImagePath + " does not exist yet");
                // With no file on disk yet, the session is asked to delete the image instead.
                ocrSession.deleteImage(currentImagePath);
            }

            Log.i(logTag, "Deleting temporary image on Image Viewer exit.");
        }
        // The restored OCR result is cleared whether or not the image is kept.
        OcrAccResultRestored.getInstance().clear();
    }

    private void startOcrIfReady() {
        if (startRequested && captureReady) {
            ocrSession.getSegmentation(currentImagePath, false);
        }
    }

    /**
     * Keeps the current image once the capture is ready.
     */
    @Override
    public final void onSave() {
        if (captureReady) {
            // Only the first save shows the wait message; after that the flag is already set.
            if (!keepImage) {
                final MessageResources strings = CommonApplication.getStrings();
                listener.showMessage(strings.getMessage(R.string.saving_wait), true);
                keepImage = true;
            }
        }
    }


    /**
     * Marks the capture as ready.
     */
    @Override
    public final void onStart() {
        captureReady = true;
        startOcrIfReady();
    }
}
