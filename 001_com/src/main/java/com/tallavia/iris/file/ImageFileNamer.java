package com.tallavia.iris.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ImageFileNamer helper class.
 * 
 */
public final class ImageFileNamer {

    // Log tag
    private static final String logTag = ImageFileNamer.class.getName();

    // pattern for the sequence part of file names
    private static final Pattern sequencePattern = Pattern.compile("[0-9]{7}");

    /**
     * Returns the next image file name number in directory.
     * The File must be a directory.
     * @param directory the directory.
     * @return a String containing the next image path.
     */
    public static      String nextFileName(File   directory) {
        // Empty prefix and suffix. An empty extension is not ".txt", so ".jpg" files are counted,
        // and the returned name has no extension.
        return nextFileName(directory, "", "", "");
    }

    /**
     * Returns all the files in a directory, including its subdirectories.
     * @param directory the directory to scan
     * @return the list of the files contained in the directory, including its subdirectories.
     */
    private static List<File>  listFilesRecursive(File directory, final String imgExt) {
        List<File> listFiles = new ArrayList<File>();
        File[] files = directory.listFiles();

        if (files != null) {
            // Order does not affect the result, because the loop below keeps only the maximum.
            Arrays.sort(files,Collections.reverseOrder());
            for(int i = 0; i < files.length ; i++) {
                if (files[i].isDirectory()) {
                    // Directory names are listed too, so a folder named like "0000012" also raises
                    // the sequence.
                    listFiles.add(files[i]);
                    // Page directories are listed but not entered, so images inside a page are not
                    // counted.
                    if (!FileUtils.isPageDirectory(files[i])) {
                        listFiles.addAll(listFilesRecursive(files[i], imgExt));
                    }
                } else if (files[i].getName().toLowerCase(Locale.US).endsWith(imgExt)) {
                    listFiles.add(files[i]);
                }
            }
        }
        return listFiles;
    }

    /**
     * Returns the next image file name in directory and a given extension (.jpg).
     * "directory" must be a directory.
     * @param directory The file where to save the image.
     * @param prefix
     * @param suffix
     * @param extension
     * @return the next image path.
     */
    public static      String nextFileName(final File   directory, final String prefix, final String suffix, final String extension) {
        String nextFile;

        // get the image extension to use
        String imgExt = extension.equals(".txt") ? ".txt" : ".jpg";

        List<File> imgPaths = listFilesRecursive(directory, imgExt);

        int lastSequenceNumber = 0;
        for (int i = 0; i < imgPaths.size(); ++i) {
            String imageName = imgPaths.get(i).getName();
            // Only the length of the prefix is used, not its text. The seven characters after it
            // must all be digits. With prefix "" the file "0000042.jpg" yields 42.
            if (imageName.length() >= prefix.length() + 7) {
                String namePart = imageName.substring(prefix.length(),prefix.length()+7);
                Matcher matcher = sequencePattern.matcher(namePart);
                if (matcher.matches()) {
                    try {
                    int fileSequenceNumber = Integer.parseInt(namePart);
                    if (lastSequenceNumber < fileSequenceNumber) {
                        lastSequenceNumber = fileSequenceNumber;
                    }
                    } catch(NumberFormatException e) {
                        // do nothing
                    }
                }
            }
        }

        // The highest found plus one, zero-padded to seven digits. If the highest is 42, this
        // gives "0000043". With no match, it gives "0000001".
        nextFile = directory+File.separator+prefix+String.format("%07d", ++lastSequenceNumber)+suffix+extension;

        return nextFile;
    }
}
