package com.tallavia.iris.text;

/**
 * Word tests used while reading a page aloud.
 */
public final class WordUtils {

    private WordUtils() {
    }

    /**
     * A word is readable when it holds at least one letter or digit.
     */
    public static boolean isReadable(String word) {
        if (word == null)
            return false;
        for (int i = 0; i < word.length(); i++) {
            if (Character.isLetterOrDigit(word.charAt(i)))
                return true;
        }
        return false;
    }
}
