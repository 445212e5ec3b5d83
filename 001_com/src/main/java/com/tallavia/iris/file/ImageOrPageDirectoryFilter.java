package com.tallavia.iris.file;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * ImageOrPageDirectoryFilter class.
 * 
 */
final class ImageOrPageDirectoryFilter implements FileFilter {
    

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
        // test whether or not the file is a page directory or if it has a valid image extension.
        if (!file.isDirectory()) {
            // Files pass only with an image extension, compared against the name lower-cased with
            // Locale.US.
            String fileName = file.getName();
            for (String fileExtension : FileExtensions.IMAGE_EXTENSIONS) {
                if (fileName.toLowerCase(Locale.US).endsWith(fileExtension)) {
                    return true;
                }
            }
            return false;
        } else {
            // Only directories containing index.xml are accepted. Plain folders are rejected.
            return FileUtils.isPageDirectory(file);
        }
    }
}
