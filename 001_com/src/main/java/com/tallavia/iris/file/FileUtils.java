package com.tallavia.iris.file;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String LOG_TAG = FileUtils.class.getName();

    /**
     * Copies src to dst with one read into a buffer the size of the whole file. dst is synced to
     * storage before the media scanner is told. A missing src is only logged.
     */
    public static void copyFile(File src, File dst) throws IOException {
        if (src.exists()) {
            new StringBuilder().append("Copying from \"").append(src).append("\" to \"").append(dst).append("\"...");
            FileInputStream srcStream = new FileInputStream(src);
            FileOutputStream dstStream = null;
            try {
                dstStream = new FileOutputStream(dst);
                int size = (int) src.length();

                byte[] buffer = new byte[size];
                int bytesRead = 0;
                int count;
                while (bytesRead < size && (count = srcStream.read(buffer, bytesRead, size - bytesRead)) > 0) {
                    bytesRead += count;
                }
                if (bytesRead > 0) {
                    dstStream.write(buffer, 0, bytesRead);
                }
                srcStream.close();
                dstStream.flush();
                // Forces the bytes onto the device before close, so the media scan sees the finished
                // file.
                dstStream.getFD().sync();
                dstStream.close();
            } finally {
                try {
                    srcStream.close();
                } finally {
                    if (dstStream != null) {
                        dstStream.close();
                    }
                }
            }
            MediaNotifier.notifyFile(dst);
        }
        else {
            Log.e(LOG_TAG, "Source doesn't exists");
        }
    }

    /**
     * Moves each regular file whose name before its first dot equals the base of fileName,
     * ignoring case. fileName's base is cut at its last dot.
     */
    public static void moveMatchingFiles(String srcPath, String dstPath, String fileName) {
        File srcDirectory = new File(srcPath);
        String baseName = FileNames.stripExtension(fileName);

        File[] files = srcDirectory.listFiles(new BaseNameFilter(baseName));
        if (files == null) {
            Log.e(LOG_TAG, "Source directory can't be listed");
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                File destination = new File(dstPath, file.getName());
                if (file.renameTo(destination)) {
                    Log.i(LOG_TAG, "File is moved successful!");
                    // Both paths are reported so the scanner can add the new entry and drop the
                    // old one.
                    MediaNotifier.notifyFile(destination);
                    MediaNotifier.notifyFile(file);
                }
                else {
                    Log.e(LOG_TAG, "File is failed to move!");
                }
            }
        }
    }
    
    /**
     * Moves only regular files, creating dstPath first if absent. Subdirectories stay behind, and
     * File.delete fails on a non-empty directory, so srcPath is removed only when nothing remains
     * in it.
     */
    public static void moveDirectoryContents(String srcPath, String dstPath) {
        File srcDirectory = new File(srcPath);
        File dstDirectory = new File(dstPath);
        File[] files = srcDirectory.listFiles();
        if (files == null) {
            Log.e(LOG_TAG, "Source directory can't be listed");
            return;
        }
        if(!dstDirectory.exists()) {
            dstDirectory.mkdir();
            MediaNotifier.notifyFile(dstDirectory);
        }
        for (File file : files) {
            if (file.isFile()) {
                File destination = new File(dstPath, file.getName());
                if (file.renameTo(destination)) {
                    Log.i(LOG_TAG, "File is moved successful!");
                    MediaNotifier.notifyFile(destination);
                    MediaNotifier.notifyFile(file);
                }
                else {
                    Log.e(LOG_TAG, "File is failed to move!");
                }
            }
        }
        if(srcDirectory.exists()){
            srcDirectory.delete();
            MediaNotifier.notifyFile(srcDirectory);
        }
    }
}
