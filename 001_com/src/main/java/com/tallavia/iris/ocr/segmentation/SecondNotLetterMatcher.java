/*
 * LineCorrector matcher that accepts when the second character is not a letter, ignoring the
 * first.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

final class SecondNotLetterMatcher implements LineCorrector.CharMatcher {
  SecondNotLetterMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return !CharClassifier.isLetter(charB);
  }
}
