/*
 * Groups lowercase extension lists for text, jpg, lxml and common image files, plus a suffix test
 * over such a list.
 */
package com.tallavia.iris.file;

public final class FileExtensions {
    public static final String[] TXT_EXTENSIONS = new String[]{".txt"};
    public static final String[] JPG_EXTENSIONS = new String[]{".jpg"};
    public static final String[] LXML_EXTENSIONS = new String[]{".lxml"};
    public static final String[] IMAGE_EXTENSIONS = new String[]{".jpg", ".png", ".gif", ".bmp"};

    /**
     * The test is case-sensitive, so "A.JPG" fails against JPG_EXTENSIONS; it stops at the first
     * match and returns false for an empty array.
     */
    public static boolean endsWithAny(String file, String[] extensions) {
        boolean found = false;

        for (String extension : extensions) {
            if (file.endsWith(extension)) {
                found = true;
                break;
            }
        }

        return found;
    }
}
