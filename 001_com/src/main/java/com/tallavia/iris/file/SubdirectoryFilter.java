package com.tallavia.iris.file;

import java.io.File;
import java.io.FileFilter;

/**
 * SubdirectoryFilter class.
 * 
 */
final class SubdirectoryFilter implements FileFilter {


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
        // test whether or not the file is a directory which is not a page.
        return file.isDirectory() && file.isDirectory() && !FileUtils.isPageDirectory(file);
    }
}
