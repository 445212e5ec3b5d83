/*
 * LineCorrector matcher that accepts a character pair when CharClassifier reports at least one
 * character as a letter.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

final class EitherLetterMatcher implements LineCorrector.CharMatcher {
  EitherLetterMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return CharClassifier.isLetter(charA) || CharClassifier.isLetter(charB);
  }
}
