/*
 * Orders CarouselItem objects by title text in natural order. Runs of digits compare by numeric
 * value, with leading zeros as a tie-breaker. Letters compare ignoring case, and any other
 * characters compare exactly. Across classes, digits sort before other characters, and other
 * characters sort before letters. Positions live in NaturalOrder's static fields, which each
 * compare call resets.
 */
package com.tallavia.iris.file;

import com.tallavia.iris.carousel.CarouselItem;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        CarouselItem item1 = (CarouselItem) o1;
        CarouselItem item2 = (CarouselItem) o2;

        int result = 0;

        String aText = item1.getTitle().text;
        String bText = item2.getTitle().text;

        // These reset the shared state; positions left over from the previous compare would
        // otherwise start this scan in the middle of a string.
        NaturalOrder.lengthA = aText.length();
        NaturalOrder.lengthB = bText.length();

        NaturalOrder.posA = 0;
        NaturalOrder.posB = 0;

        // Empty titles sort before non-empty ones and equal to each other.
        if (NaturalOrder.lengthA == 0) {
            if (NaturalOrder.lengthB == 0) {
                result = 0;
            }
            else {
                result = -1;
            }
        }
        else {
            if (NaturalOrder.lengthB == 0) {
                result = 1;
            }
            else {
                while (true) {
                    // Each pass looks at one character or one digit run of each title; a result of
                    // 0 continues the scan and any other value ends it.
                    if (NaturalOrder.posA < NaturalOrder.lengthA && NaturalOrder.posB < NaturalOrder.lengthB) {
                        int rightResult = 0;
                        char aChar = aText.charAt(NaturalOrder.posA);
                        char bChar = bText.charAt(NaturalOrder.posB);

                        // Class order decides first: a digit against a non-digit gives -1, a
                        // letter against a non-letter gives 1, and for other characters a digit
                        // partner gives 1 and a letter partner gives -1.
                        if (Character.isDigit(aChar)) {
                            if (Character.isDigit(bChar)) {
                                int zeroCountA = 0;

                                // skip leading zeros, counting them for tie-breaking
                                char currentA;
                                // Reads characters up to the first non-zero one, counting the
                                // zeros read. If the text ends inside the zeros, currentA is left
                                // as '0' and the main loop treats it as a digit.
                                for (currentA = 0; NaturalOrder.posA < NaturalOrder.lengthA; ++zeroCountA) {
                                    currentA = aText.charAt(NaturalOrder.posA++);
                                    if (currentA != 48) {
                                        break;
                                    }
                                }

                                int zeroCountB = 0;
                                // currentB starts at 0, the value the main loop treats as end of
                                // text.
                                char currentB = 0;

                                while (NaturalOrder.posB < NaturalOrder.lengthB) {
                                    currentB = bText.charAt(NaturalOrder.posB++);
                                    if (currentB == 48) {
                                        ++zeroCountB;
                                    }
                                    else {
                                        rightResult = 0;
                                        break;
                                    }
                                }

                                // Walks both digit runs in step. The run that ends first is the
                                // smaller number; for runs of equal length, the first differing
                                // digit, kept in rightResult, decides.
                                while (true) {
                                    boolean isLastDigitsOfTextA = currentA == 0 || !Character.isDigit(currentA);
                                    boolean isLastDigitsOfTextB = currentB == 0 || !Character.isDigit(currentB);

                                    if (isLastDigitsOfTextA && isLastDigitsOfTextB) {
                                        // Example: "07" against "7" has equal digits and zero
                                        // counts 1 and 0, so the result is 1.
                                        // Leave the char that ended each run for the next scan step.
                                        if (currentA != 0) {
                                            --NaturalOrder.posA;
                                        }
                                        if (currentB != 0) {
                                            --NaturalOrder.posB;
                                        }
                                        result = rightResult != 0 ? rightResult : zeroCountA - zeroCountB;
                                        break;
                                    }

                                    if (isLastDigitsOfTextA) {
                                        result = -1;
                                        break;
                                    }

                                    // Example: "a12" against "a9". After '1' against '9' sets
                                    // rightResult to -8, A still has '2' while B is out of text,
                                    // so the result is 1 even though A's first digit is smaller.
                                    if (isLastDigitsOfTextB) {
                                        result = 1;
                                        break;
                                    }

                                    // Only the first difference is kept, so "19" against "21"
                                    // keeps '1' - '2' = -1 and is not overwritten by '9' - '1'.
                                    if (rightResult == 0 && currentA != currentB) {
                                        rightResult = currentA - currentB;
                                    }

                                    // A value of 0 here marks end of text, so the end-of-run test
                                    // fires on the next pass.
                                    currentA = NaturalOrder.posA < NaturalOrder.lengthA ? aText.charAt(NaturalOrder.posA++) : 0;
                                    currentB = NaturalOrder.posB < NaturalOrder.lengthB ? bText.charAt(NaturalOrder.posB++) : 0;
                                }
                            }
                            else {
                                // A digit sorts before any non-digit in the other title.
                                result = -1;
                            }
                        }
                        else if (Character.isLetter(aChar)) {
                            if (Character.isLetter(bChar)) {
                                // Letters compare ignoring case and move both positions on by one
                                // character.
                                result = NaturalOrder.compareCharacters(true, aText, bText);
                            }
                            else {
                                result = 1;
                            }
                        }
                        else if (Character.isDigit(bChar)) {
                            result = 1;
                        }
                        else if (Character.isLetter(bChar)) {
                            result = -1;
                        }
                        else {
                            // Two characters that are neither letters nor digits compare by exact
                            // character value.
                            result = NaturalOrder.compareCharacters(false, aText, bText);
                        }
                    }
                    else {
                        // One title has run out, so the result is the full length difference. A
                        // title that matches the start of a longer one sorts first, and titles
                        // equal throughout with equal lengths give 0.
                        result = NaturalOrder.lengthA - NaturalOrder.lengthB;
                        break;
                    }

                    if (result != 0) {
                        break;
                    }
                }
            }
        }

        return result;
    }
}
