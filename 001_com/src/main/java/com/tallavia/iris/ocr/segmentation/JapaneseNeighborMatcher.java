/*
 * A LineCorrector.CharMatcher that tests a character pair with CharClassifier's Japanese check.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

/**
 * Matches when either neighbour is Japanese.
 */
final class JapaneseNeighborMatcher implements LineCorrector.CharMatcher {
  JapaneseNeighborMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    // Mixed pairs pass too; only a pair with no Japanese character fails.
    return CharClassifier.isJapanese(charA) || CharClassifier.isJapanese(charB);
  }
}
