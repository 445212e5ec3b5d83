/*
 * LineCorrector matcher that accepts when the first character, as a one-character string, does not
 * match CharClassifier.WORD_PATTERN.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

final class NotPatternCharMatcher implements LineCorrector.CharMatcher {
  NotPatternCharMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return !CharClassifier.WORD_PATTERN.matcher(Character.toString(charA)).matches();
  }
}
