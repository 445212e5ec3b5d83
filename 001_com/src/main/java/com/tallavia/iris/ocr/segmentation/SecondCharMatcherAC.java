package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

/**
 * Matches when the character after is Korean (Hangul).
 */
final class SecondCharMatcherAC implements LineCorrector.CharMatcher {
  SecondCharMatcherAC() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return CharClassifier.isKorean(charB);
  }
}
