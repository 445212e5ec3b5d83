package com.tallavia.iris.camera.capture;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.tallavia.prodigi.common.ui.ScreenInfo;

/**
 * The last capture of the magnifier, shared by the camera, the OCR engine and the image viewer: the
 * raw frame and its size, the file it is saved to, the magnifier's zoom and the point it was
 * looking at. The viewer registers for the high-resolution frame that follows a capture.
 */
public final class CaptureState {

    private static final CaptureState instance = new CaptureState();

    public String imageName;
    public byte[] imageBuffer;
    public final Rect imageRect = new Rect();
    public Bitmap bitmap;
    public boolean keepImage = false;
    public float zoom = 1.0f;
    /** The point of the screen the magnifier looked at; null means the screen centre. */
    public Point point;
    /** The file that the next capture is written to, when a screen asks for one; then null. */
    public String outputPath;
    /** Set by the magnifier when its capture shows no progress. */
    public boolean hideProgress;
    /** The correction of the camera's tilt at the capture (4x4, column major), or null. */
    public float[] homography;
    public CaptureStateListener listener;
    public Object owner;

    private CaptureState() {
    }

    public static CaptureState getInstance() {
        return instance;
    }

    /**
     * Sets the listener of the high-resolution frame; a null listener unregisters.
     */
    public void register(final CaptureStateListener listener, final Object owner) {
        this.listener = listener;
        this.owner = owner;
    }

    /**
     * @return the point the magnifier looked at, in screen pixels
     */
    public Point getPoint() {
        return (point != null) ? new Point(point) : new Point(ScreenInfo.width / 2, ScreenInfo.height / 2);
    }

    /**
     * @return the same point in the pixels of the captured frame (imageRect), or in screen pixels
     *     while no frame size is known
     */
    public Point getFocusPoint() {
        final Point screen = getPoint();
        if (imageRect.isEmpty() || ScreenInfo.width == 0 || ScreenInfo.height == 0) {
            return screen;
        }
        return new Point(imageRect.left + screen.x * imageRect.width() / ScreenInfo.width,
                imageRect.top + screen.y * imageRect.height() / ScreenInfo.height);
    }
}
