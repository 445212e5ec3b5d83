/*
 * LineCorrector matcher that accepts a character pair only when CharClassifier reports both
 * characters as digits.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

final class BothDigitMatcher implements LineCorrector.CharMatcher {
  BothDigitMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return CharClassifier.isDigit(charA) && CharClassifier.isDigit(charB);
  }
}
