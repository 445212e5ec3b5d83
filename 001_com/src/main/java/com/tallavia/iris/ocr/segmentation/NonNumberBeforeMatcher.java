package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

/**
 * Matches when the character before is not a digit.
 */
final class NonNumberBeforeMatcher implements LineCorrector.CharMatcher {
  NonNumberBeforeMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return !CharClassifier.isDigit(charA);
  }
}
