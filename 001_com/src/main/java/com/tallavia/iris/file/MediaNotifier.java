package com.tallavia.iris.file;

import android.media.MediaScannerConnection;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Tells the media index about files that were written, renamed or deleted.
 */
public final class MediaNotifier {

    private static final String TAG = MediaNotifier.class.getName();

    private MediaNotifier() {
    }

    /** Indexes the file again; a path that no longer exists is dropped from the index. */
    public static void scanFile(File file) {
        MediaScannerConnection.scanFile(IrisApplication.getAppContext(),
                new String[] { file.getAbsolutePath() }, null, null);
    }

    public static void notifyFile(File file) {
        scanFile(file);
    }

    public static void scan(File file) {
        scanFile(file);
    }

    public static void notifyRemoved(File file) {
        scanFile(file);
    }

    public static void deleteFile(File file) {
        if (file.delete())
            notifyRemoved(file);
    }

    /** Writes the text in UTF-8 to folder/name, then indexes the file. */
    public static void saveTextFile(String text, String folder, String name) {
        File file = new File(folder, name);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text);
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + file, e);
            return;
        }
        scanFile(file);
    }
}
