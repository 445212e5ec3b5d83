package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

/**
 * Matches when the character before is not Japanese.
 */
final class NonJapaneseBeforeMatcher implements LineCorrector.CharMatcher {
  NonJapaneseBeforeMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return !CharClassifier.isJapanese(charA);
  }
}
