/*
 * A LineCorrector.CharMatcher over one pair of characters, built on CharClassifier's Korean check.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

/**
 * Matches when either neighbour is Korean (Hangul).
 */
final class EitherCharMatcherAC implements LineCorrector.CharMatcher {
  EitherCharMatcherAC() {}

  @Override
  public final boolean matches(char charA, char charB) {
    // Symmetric: swapping charA and charB gives the same answer.
    return CharClassifier.isKorean(charA) || CharClassifier.isKorean(charB);
  }
}
