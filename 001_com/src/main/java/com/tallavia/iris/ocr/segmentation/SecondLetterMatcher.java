/*
 * LineCorrector matcher that accepts when the second character is a letter, ignoring the first.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

final class SecondLetterMatcher implements LineCorrector.CharMatcher {
  SecondLetterMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return CharClassifier.isLetter(charB);
  }
}
