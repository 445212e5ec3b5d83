/*
 * LineCorrector matcher that accepts a character pair when CharClassifier reports either character
 * as a separator.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

final class EitherSeparatorMatcher implements LineCorrector.CharMatcher {
  EitherSeparatorMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return CharClassifier.isSeparator(charA) || CharClassifier.isSeparator(charB);
  }
}
