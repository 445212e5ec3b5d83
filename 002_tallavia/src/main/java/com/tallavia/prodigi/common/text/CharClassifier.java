/*
 * Static tests that sort a single UTF-16 char into a letter, digit, separator, punctuation, symbol
 * or script class, built on java.lang.Character's general categories, Unicode blocks and scripts.
 * Each test looks at one char only, so half of a surrogate pair matches none of the classes.
 */
package com.tallavia.prodigi.common.text;

import java.util.regex.Pattern;

/**
 * Character classes used by the OCR text corrections.
 */
public final class CharClassifier {

    /** Letters, digits, apostrophes and hyphens: what a word is made of. */
    public static final Pattern WORD_PATTERN = Pattern.compile("[\\p{L}\\p{N}'\\-]+");

    private CharClassifier() {
    }

    public static boolean isLetter(char c) {
        return Character.isLetter(c);
    }

    public static boolean isDigit(char c) {
        return Character.isDigit(c);
    }

    public static boolean isSeparator(char c) {
        // isWhitespace covers tabs and line breaks, and isSpaceChar adds the no-break spaces that
        // isWhitespace leaves out.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static boolean isPunctuation(char c) {
        // Only the seven punctuation categories count: '-' is DASH_PUNCTUATION and returns true,
        // while '+' is MATH_SYMBOL and is left to isSymbol.
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSymbol(char c) {
        switch (Character.getType(c)) {
            case Character.MATH_SYMBOL:
            case Character.CURRENCY_SYMBOL:
            case Character.MODIFIER_SYMBOL:
            case Character.OTHER_SYMBOL:
                return true;
            default:
                return false;
        }
    }

    public static boolean isKatakana(char c) {
        Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
        // The halfwidth block also holds Latin letters and other forms, so only its halfwidth
        // katakana range, U+FF66 to U+FF9F, counts here.
        return b == Character.UnicodeBlock.KATAKANA || b == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS
                || b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS && c >= '\uff66' && c <= '\uff9f';
    }

    /** Hiragana, katakana or CJK ideographs. */
    public static boolean isJapanese(char c) {
        Character.UnicodeScript s = Character.UnicodeScript.of(c);
        // HAN covers every CJK ideograph, so a Chinese character also counts as Japanese.
        return isKatakana(c) || s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.HAN;
    }

    public static boolean isKorean(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HANGUL;
    }
}
