package com.tallavia.iris.file;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * ResultFileFilter class.
 * 
 */
final class ResultFileFilter implements FileFilter {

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
        // test whether or not the file has a valid text extension.
        if (!file.isDirectory()) {
            String fileName = file.getName();
            // Compared against the name lower-cased with Locale.US, so listed extensions match
            // regardless of the file name's case.
            for (String fileExtension : FileExtensions.TXT_EXTENSIONS) {
                if (fileName.toLowerCase(Locale.US).endsWith(fileExtension)) {
                    return true;
                }
            }
        }
        // Directories, and files with no text extension, are rejected.
        return false;
    }
}
