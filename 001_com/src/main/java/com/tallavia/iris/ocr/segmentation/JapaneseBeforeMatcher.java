package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

/**
 * Matches when the character before is Japanese.
 */
final class JapaneseBeforeMatcher implements LineCorrector.CharMatcher {
  JapaneseBeforeMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return CharClassifier.isJapanese(charA);
  }
}
