/*
 * Application subclass that fixes the storage and private data paths the app uses, loads the OCR
 * native libraries on first creation and logs the system version, device model and serial number.
 * Static getters hand out these paths. isOcrAvailable and isVoiceAvailable test for a file or
 * directory on disk rather than for an installed package. getDistanceFolder picks a folder on its
 * first call and caches it. runInBackground either runs a task at once or queues it with the base
 * class, depending on the inherited initialized flag.
 */
package com.tallavia.iris.application;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.tallavia.iris.core.IrisCore;
import com.tallavia.iris.ocr.nuance.NuanceOcrNative;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.settings.AppInfo;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class IrisApplication extends CommonApplication {
    
    protected IrisCore irisCore;
    
    public static final String TAG = IrisApplication.class.getName();
    
    /**
     * Read once when the class loads. Each folder constant below is built from it by string
     * concatenation, and each ends in a slash except the OcrTest sources folder.
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getPath();

    public static final String dataDir = Environment.getDataDirectory().getPath();

    public static final String ROOT_FOLDER = externalStorageDir + "/Prodigi/";
    
    public static final String imagesFolder = externalStorageDir + "/Prodigi/Images/";

    public static final String textFolder = externalStorageDir + "/Prodigi/Text/";

    public static final String ocrTestSourcesFolder = externalStorageDir + "/Prodigi/OcrTest/Sources";

    public static final String ocrTestResultsFolder = externalStorageDir + "/Prodigi/OcrTest/Results/";
    
    private static String distanceFolder;

    /**
     * Platform and device flags.
     */
    public static final boolean isIceCreamSandwich = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;

    /**
     * True from API level 16 upward, so it never overlaps the flag above, which covers levels 14
     * and 15 only; level 15 gives that flag true and this one false.
     */
    public static final boolean isJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    /**
     * The reverse-landscape devices see their orientation sensor turned round.
     */
    public static final boolean invertedSensor = CommonApplication.isSamsungDevice;

    /**
     * Mutable static switches, all false by default; useAdvancedPreview decides which preview
     * class CameraController.startPreview builds.
     */
    public static boolean compactLayout = false;

    public static boolean undockedLightAllowed = false;

    public static boolean shortVibration = false;

    public static boolean useAdvancedPreview = false;

    /**
     * Checked for existence by isOcrAvailable and returned by getOcrLicensePath.
     */
    private static final String nuanceLicensePath = dataDir + "/data/com.tallavia.prodigiocr/nuance-omnipage-csdk/data/E709Z-W00-3QZ2-B354-L6.lcx";
        
    /**
     * These paths point into other packages' data directories and are only returned or tested for
     * existence here.
     */
    private static final String activityLibPath = dataDir + "/data/com.tallavia.iris.activity/lib";
    
    private static final String nuanceDataPath = dataDir + "/data/com.tallavia.prodigiocr/nuance-omnipage-csdk/data";
   
    /**
     * Its existence is what isVoiceAvailable tests, and VoiceManager loads the primary voice from
     * this directory.
     */
    private static final String primaryVoicesPath = dataDir + "/data/com.tallavia.prodigivoices/tts/voices/primary/";
    
    private static final String otherVoicesPath = dataDir + "/data/com.tallavia.prodigivoices/tts/voices/others/";
        
    public static native boolean init();

    @Override
    public void onCreate() {
        super.onCreate();
        
        // Native libraries are loaded only while the inherited initialized flag is still false, so
        // a later onCreate does not load them again.
        if(!initialized) {
            NuanceOcrNative.loadLibraries();
        }

        Log.i(TAG, "--------------------------------------------");
        Log.i(TAG, "System version: " + new AppInfo().getProdigiVersion());
        Log.i(TAG, "Device model:   " + android.os.Build.MODEL);
        Log.i(TAG, "Serial number:  " + android.os.Build.SERIAL);
        Log.i(TAG, "--------------------------------------------");

        // The core singleton is obtained before created is set, so nothing that checks created
        // sees the application without its core.
        irisCore = IrisCore.getInstance();
        created = true;
    }
    
    /**
     * These hooks are final and empty, so subclasses cannot add steps before or after
     * initialisation.
     */
    @Override
    protected final void onPreInit() {
    }
    
    @Override
    protected final void onPostInit() {
    }

    @Override
    protected final ApplicationPreferences createPreferences() {
        // The base class gets its preferences object from here, so the preferences in use are
        // always an AppSettings.
        return new AppSettings();
    }

    /**
     * Iris has no hooks for its first and last activities.
     */
    @Override
    protected final void onFirstActivityStarted() {
    }

    @Override
    protected final void onLastActivityStopped() {
    }
    
    public static native boolean prepare();

    public static String getPrimaryVoicesPath() {
        return primaryVoicesPath;
    }
    
    public static String getOtherVoicesPath() {
   	 return otherVoicesPath;
   }
    
    public static boolean isOcrAvailable() {
        // Only the licence file's presence is checked, not its contents.
        return (new File(nuanceLicensePath)).exists();
    }
    public static boolean isVoiceAvailable() {
        return (new File(primaryVoicesPath)).exists();
    }

    public static String getLibraryPath() {
        return activityLibPath;
    }
    
    public static String getOcrDataPath() {
        return nuanceDataPath;
    }
    
    public static String getOcrLicensePath() {
        return nuanceLicensePath;
    }

    /**
     * The second OCR licence key: this build holds none.
     */
    public static String getOcrKeyB() {
        return "";
    }

    /**
     * The names that the folders of ROOT_FOLDER keep for themselves.
     */
    public static List<String> getExcludedNames() {
        // Arrays.asList gives a fixed-size list, so adding to or removing from the result throws
        // UnsupportedOperationException.
        return Arrays.asList("Images", "Text", "Distance", "OcrTest");
    }

    public static String getDistanceFolder() {
        // Chosen once and cached in the static field, so installing or removing the package later
        // does not change the folder.
        if (distanceFolder == null) {
            // Needs the application context. When a launch intent exists for that package, its own
            // folder under external storage is used; otherwise the Distance subfolder of the root
            // folder.
            if (getAppContext().getPackageManager().getLaunchIntentForPackage("com.sony.playmemories.mobile") != null)
                distanceFolder = externalStorageDir + "/PlayMemories Mobile/";
            else
                distanceFolder = ROOT_FOLDER + "Distance/";
        }

        return distanceFolder;
    }
    
    /**
     * Runs the task at once when initialized, otherwise hands it to
     * {@link CommonApplication#postRunnable(Runnable)}.
     * @param r the task to run
     */
    public static void runInBackground(Runnable r) {
        // When initialized, the task runs synchronously on the calling thread, not on a background
        // thread.
        if (initialized) {
            r.run();
        } else {
            CommonApplication.postRunnable(r);
        }
    }
    
}
