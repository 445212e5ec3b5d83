/*
 * Accepts a file name whose US-lowercased form ends with any of the given extensions, so "A.JPG"
 * passes ".jpg" but an uppercase extension never matches.
 */
package com.tallavia.iris.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public final class ExtensionFilter implements FilenameFilter {

    private String[] extensions;

    public ExtensionFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        boolean found = false;

        // Stops at the first match; an empty array accepts nothing.
        for (String extension : extensions) {
            if (filename.toLowerCase(Locale.US).endsWith(extension)) {
                found = true;
                break;
            }
        }

        return found;
    }
}
