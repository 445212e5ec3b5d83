/*
 * Java side of the native OCR engine. It loads the engine's shared libraries once per process,
 * passes license and path settings on init, and declares the native calls for image loading, page
 * placement, saving, zone location and zone recognition. Int results are compared with the
 * ADJUST_* constants, where ADJUST_DONE (1) also serves as the success code for loading, buffer
 * setting and saving. callback returns the abortRec flag set through abort.
 */
package com.tallavia.iris.ocr.nuance;

import android.graphics.Rect;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.ocr.nuance.layout.NuanceOcrLayout;
import com.tallavia.iris.ocr.nuance.layout.NuanceOcrRects;

public class NuanceOcrNative {

    public static final int ADJUST_FAILED = -1;
    public static final int ADJUST_NOT_NEEDED = 0;
    public static final int ADJUST_DONE = 1;

    /**
     * Static and checked under the class lock, so the five libraries are loaded in this order at
     * most once, however many instances are built.
     */
    static boolean initialized = false;
    private boolean abortRec = false;

    public NuanceOcrNative() {
        NuanceOcrNative.loadLibraries();
    }

    public static void loadLibraries() {
        synchronized (NuanceOcrNative.class) {
            if (!initialized) {
                System.loadLibrary("gnustl_shared");
                System.loadLibrary("recdiag");
                System.loadLibrary("kdu_v43");
                System.loadLibrary("kernelapi");
                System.loadLibrary("NuanceOcrEngine");
                initialized = true;
            }
        }
    }

    private native int InitSDK(String SDKfolderPath, String keyA, String keyB, String voiceRootDir, boolean initAccurate, boolean initAsian);

    public boolean init(boolean initAccurate, boolean initAsian) {
        int ret = InitSDK(
                IrisApplication.getOcrLicensePath(),
                "YOUR_OCR_LICENSE_KEY",
                IrisApplication.getOcrKeyB(),
                IrisApplication.getLibraryPath(),
                initAccurate, initAsian);
        // Only a return of 0 from InitSDK counts as success.
        return (ret == 0);
    }

    public native int addLanguageCode(int asianLanguageCode);

    public native int setImageBuffer(byte[] imageBuffer, int imageWidth, int imageHeight);

    public native int	loadImage(String filePath);

    public native int adjustPagePlacement();

    public native int saveImage(String filePath);

    public native int getImageWidth();

    public native int getImageHeight();

    public native int getImageDpi();

    public native int locateZones();

    public native Rect getZone(int nZone);

    public native NuanceOcrLayout recognizeZone(int nZone, String szZoneInfo);

    public native NuanceOcrRects getZoneRects(int nZone);

    private native void QuitSDK();

    public void abort(boolean val) {
        abortRec = val;
    }

    /**
     * Ignores step and arg and returns the current abort flag.
     */
    public boolean callback(int step, String arg) {
        return abortRec;
    }

    public native void setMaxLinePerZone(int maxLines);

    public native void setMinCharPerZone(int minChars);

    public void terminate() {
        QuitSDK();
    }

    private native String ErrorInfo(int errorCode);
}
