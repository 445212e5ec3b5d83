package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

/**
 * Matches when the character after is Japanese.
 */
final class JapaneseAfterMatcher implements LineCorrector.CharMatcher {
  JapaneseAfterMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return CharClassifier.isJapanese(charB);
  }
}
