/*
 * LineCorrector matcher that accepts when the first character is a letter, ignoring the second.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

final class FirstLetterMatcher implements LineCorrector.CharMatcher {
  FirstLetterMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return CharClassifier.isLetter(charA);
  }
}
