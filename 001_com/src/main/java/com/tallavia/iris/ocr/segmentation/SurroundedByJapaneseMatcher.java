/*
 * A LineCorrector.CharMatcher that tests a character pair with CharClassifier's Japanese check.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

/**
 * Matches when both neighbours are Japanese.
 */
final class SurroundedByJapaneseMatcher implements LineCorrector.CharMatcher {
  SurroundedByJapaneseMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    // Stricter than the either-side test: one non-Japanese character fails the pair, and charB is
    // checked only when charA passes.
    return CharClassifier.isJapanese(charA) && CharClassifier.isJapanese(charB);
  }
}
