/*
 * Accepts any file name that contains the fragment as a case-sensitive substring, so an empty
 * fragment accepts every name.
 */
package com.tallavia.iris.file;

import java.io.File;
import java.io.FilenameFilter;

public final class ContainsFilter implements FilenameFilter {
    private String fragment = "";

    public ContainsFilter(final String baseName) {
        this.fragment = baseName;
    }

    @Override
    public final boolean accept(final File dir, final String filename) {
        return filename.contains(fragment);
    }
}
