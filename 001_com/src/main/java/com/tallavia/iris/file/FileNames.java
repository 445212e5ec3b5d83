/*
 * Strips extensions from file names by cutting at a dot.
 */
package com.tallavia.iris.file;

public final class FileNames {
    /**
     * Cuts at the last dot, so "a.b.jpg" becomes "a.b"; a name without a dot comes back unchanged.
     */
    public static String stripExtension(final String src) {
        int dotIndex = src.lastIndexOf(".");

        String result;
        if (dotIndex != -1) {
            result = src.substring(0, dotIndex);
        }
        else {
            result = src;
        }

        return result;
    }

    /**
     * Cuts at the first dot, so "a.b.jpg" becomes "a"; a name that starts with a dot gives an
     * empty string.
     */
    public static String stripAllExtensions(final String src) {
        int dotIndex = src.indexOf(".");

        String result;
        if (dotIndex != -1) {
            result = src.substring(0, dotIndex);
        }
        else {
            result = src;
        }

        return result;
    }

}
