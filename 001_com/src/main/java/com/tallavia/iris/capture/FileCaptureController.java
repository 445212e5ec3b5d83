package com.tallavia.iris.capture;

import android.graphics.Bitmap;
import android.util.Log;

import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.reading.ReadingController;
import com.tallavia.iris.reading.SegmentationLoader;

public final class FileCaptureController extends CaptureController {

    public FileCaptureController () {
        // Resets the shared keep flag when a file-based controller is created.
        CaptureState.getInstance().keepImage = false;
    }


    /**
     * Start the segmentation thread on a picture loaded from the filesystem,
     * unless a segmentation thread is already running.
     * @param imagePath
     */
    @Override
    public final void startOcr(String imagePath) {
        ReadingController session = this.ocrSession;
        // At most one segmentation thread per session. This method never clears the field.
        if (session.segmentationThread != null) {
            Log.w(session.logTag9, "Thread already started");
        } else if (!session.isStopped()) {
            session.segmentationThread = new Thread(new SegmentationLoader(session, imagePath, false));
            session.segmentationThread.start();
        }
    }

    @Override
    public final Bitmap createBitmap(String imagePath) {
        // we do not take a new image: the image is read from the filesystem.
        return loadBitmap(imagePath);
    }
}
