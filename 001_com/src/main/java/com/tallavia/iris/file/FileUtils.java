package com.tallavia.iris.file;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The listing methods return what File.listFiles returns, which is null when the path is not a
 * readable directory.
 */
public class FileUtils {

    private static final String LOG_TAG = FileUtils.class.getName();

    /**
     * Copies src to dst with one read into a buffer the size of the whole file. dst is synced to
     * storage before the media scanner is told. A missing src is only logged.
     */
    public static void copyFile(File src, File dst) throws IOException {
        if (src.exists()) {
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

    /**
     * Returns the list of image files within the path directory.
     * This method does not perform recursive search.
     * @param path The path of the directory to search
     * @return The array of image files located within "path".
     */
    public static File[] listImages(File path) {
        // create a FileFilter instance
        FileFilter fileFilter = new ImageFileFilter();

        // return the list of files which match the image extensions.
        return path.listFiles(fileFilter);
    }
    /**
     * Returns the list of page images within the path directory.
     * This method does not perform recursive search.
     * @param path The path of the directory to search
     * @return The array of image files located within "path", or null if "path" is not a page.
     */
    public static File[] listPageImages(File path) {
        // Returns null, not an empty array, when the path is not a page. Callers must check for
        // null.
        if (!isPageDirectory(path)) {
            return null;
        }
        return listImages(path);
    }
    
    /**
     * Returns the list of sub-directories located within the path directory.
     * This method does not perform recursive search.
     * @param path The path of the directory to search
     * @return The array of subdirectories located within "path".
     */
    public static File[] listSubdirectories(File path) {
        // create a FileFilter instance
        FileFilter fileFilter = new SubdirectoryFilter();

        // return the list of subdirectories.
        return path.listFiles(fileFilter);
    }

    /**
     * Returns the list of image files and directories located within the path directory.
     * This method does not perform recursive search.
     * @param path The path of the directory to search
     * @return The array of image files and directories located within "path".
     */
    public static File[] listImagesAndDirectories(File path) {
        // create a FileFilter instance
        FileFilter fileFilter = new ImageOrDirectoryFilter();

        // return the directories and the files which match the image extensions.
        return path.listFiles(fileFilter);
    }
    
    /**
     * Returns the list of image files and page directories located within the path directory.
     * This method does not perform recursive search.
     * @param path The path of the directory to search
     * @return The array of image files and page directories located within "path".
     */
    public static File[] listImagesAndPageDirectories(File path) {
        // create a FileFilter instance
        FileFilter fileFilter = new ImageOrPageDirectoryFilter();

        // return the page directories and the files which match the image extensions.
        return path.listFiles(fileFilter);
    }

    /**
     * Non-recursive. Lists non-directories whose lower-cased names end with one of
     * FileExtensions.TXT_EXTENSIONS.
     */
    public static File[] listResultFiles(File path) {
        // create a FileFilter instance
        FileFilter fileFilter = new ResultFileFilter();

        // return the list of files which match the text extensions.
        return path.listFiles(fileFilter);
    }
    
    /**
     * Returns if the directory is a page.
     * @param path The path of the directory to search
     * @return true if it is a page
     */
    public static boolean isPageDirectory(File path) {
        // A directory is a page exactly when an entry named index.xml exists in it. Only existence
        // is checked.
        File xmlFile = new File(path, "index.xml");
        return xmlFile.exists();
    }

    /**
     * Deletes the empty files on the filesystem.
     * @param files The array files to search
     * @param file   reference for getting the parent directory
     * @return true if any file was deleted
     */
    public static boolean deleteEmptyImages(File file, File [] files) {
        // A null array returns false. "file" is used only to build the FileDeleter.
        boolean changed = false;

        // For files that have 0 length, assume there was an error and delete them.
        if (files != null) {
            FileDeleter fd = new FileDeleter(file);
            for (File aFile : files) {
                // Only regular files of length zero are removed. Directories and non-empty files
                // are left alone.
                if (aFile.isFile() && aFile.length() == 0) {
                    // The name is captured before deletion, for the log line.
                    String fileName = aFile.getName();
                    fd.deleteMatching(aFile);
                    // Set whenever a zero-length file was found, whatever deleteMatching does.
                    changed = true;
                    Log.e(LOG_TAG, "cleanUpEmptyImages -> " + fileName + " DELETED");
                }
            }
        }
        return changed;
    }
}
