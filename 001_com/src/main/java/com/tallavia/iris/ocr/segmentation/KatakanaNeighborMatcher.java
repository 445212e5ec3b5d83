/*
 * A LineCorrector.CharMatcher that tests a character pair with CharClassifier's katakana check.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

/**
 * Matches when either neighbour is katakana.
 */
final class KatakanaNeighborMatcher implements LineCorrector.CharMatcher {
  KatakanaNeighborMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    // Either side is enough, so the order of charA and charB does not matter.
    return CharClassifier.isKatakana(charA) || CharClassifier.isKatakana(charB);
  }
}
