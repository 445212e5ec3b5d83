package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

/**
 * Matches when the character after is not Japanese.
 */
final class NonJapaneseAfterMatcher implements LineCorrector.CharMatcher {
  NonJapaneseAfterMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return !CharClassifier.isJapanese(charB);
  }
}
