/*
 * LineCorrector matcher that accepts when the first character is punctuation or a symbol; the
 * second character is ignored.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

final class FirstPunctuationOrSymbolMatcher implements LineCorrector.CharMatcher {
  FirstPunctuationOrSymbolMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return CharClassifier.isPunctuation(charA) || CharClassifier.isSymbol(charA);
  }
}
