/*
 * Holds the scan state of NaturalOrderComparator in static fields that every comparison shares, so
 * two comparisons must not run at the same time.
 */
package com.tallavia.iris.file;

public final class NaturalOrder {
    static int lengthA = 0;
    static int lengthB = 0;
    static int posA = 0;
    static int posB = 0;

    /**
     * Compares the characters at posA and posB and moves both positions on. With ignoreCase,
     * letters that differ only in case give 0; otherwise the result is the difference of their
     * lowercase forms.
     */
    static int compareCharacters(boolean ignoreCase, String aText, String bText) {
        char aChar = aText.charAt(posA++);
        char bChar = bText.charAt(posB++);

        if (aChar == bChar) {
            return 0;
        }
        else {
            if (ignoreCase) {
                aChar = Character.toUpperCase(aChar);
                bChar = Character.toUpperCase(bChar);
                if (aChar != bChar) {
                    aChar = Character.toLowerCase(aChar);
                    bChar = Character.toLowerCase(bChar);
                }
            }
            return aChar - bChar;
        }
    }
}
