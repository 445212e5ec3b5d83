package com.tallavia.iris.file;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * ImageFileFilter class.
 * 
 */
final class ImageFileFilter implements FileFilter {


    /**
     * Tests whether or not the specified abstract pathname is to be
     * included in a pathname list.
     * <p>
     * @param file The abstract pathname to be tested
     * <p>
     * @return     <code>true</code> if and only if <code>file</code> should be included
     */
    @Override
    public final boolean accept(File file) {
        // test whether or not the file has a valid image extension.
        if (!file.isDirectory()) {
            // The name is lower-cased with Locale.US before comparing. This keeps matching
            // independent of the device locale's case rules.
            String fileName = file.getName();
            for (String fileExtension : FileExtensions.IMAGE_EXTENSIONS) {
                if (fileName.toLowerCase(Locale.US).endsWith(fileExtension)) {
                    return true;
                }
            }
        }
        // Directories are always rejected, and so are files with no listed image extension.
        return false;
    }
}
