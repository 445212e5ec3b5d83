package com.tallavia.iris.file;

public final class FileNameUtils {

    /**
     * Retrieves the name of the file without its extension.
     * @param fileName an absolute path
     * @return the name of the file without its extension.
     */
    public static String getFileName(String fileName) {
        // Only '/' is treated as a separator. With none, pos is -1 and the whole string is kept.
        final int pos = fileName.lastIndexOf('/');
        final String fileNameWithoutExt = FileNames.stripExtension(fileName.substring(pos + 1));
        return fileNameWithoutExt;
    }

}
