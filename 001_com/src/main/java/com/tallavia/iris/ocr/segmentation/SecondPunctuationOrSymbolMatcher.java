/*
 * LineCorrector matcher that accepts when the second character is punctuation or a symbol; the
 * first character is ignored.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.prodigi.common.text.CharClassifier;

final class SecondPunctuationOrSymbolMatcher implements LineCorrector.CharMatcher {
  SecondPunctuationOrSymbolMatcher() {}

  @Override
  public final boolean matches(char charA, char charB) {
    return CharClassifier.isPunctuation(charB) || CharClassifier.isSymbol(charB);
  }
}
