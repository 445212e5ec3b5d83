package com.tallavia.iris.speech;

/**
 * Text checks used to decide when recognized text can be read aloud.
 */
public final class StringUtils {

    private static final String SENTENCE_ENDS = ".!?\u3002\uff01\uff1f";

    private StringUtils() {
    }

    /**
     * @return true when the text holds at least one sentence end (. ! ? or their CJK forms)
     */
    public static boolean hasSentence(final String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (SENTENCE_ENDS.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }
}
