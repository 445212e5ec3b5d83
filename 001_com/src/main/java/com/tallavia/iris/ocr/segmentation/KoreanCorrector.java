/*
 * Applies Korean line corrections after the base LineCorrector pass. Fullwidth parentheses become
 * ASCII ones. Fullwidth less-than and greater-than signs become angle brackets through
 * replaceChar, each guarded by its own CharMatcher.
 */
package com.tallavia.iris.ocr.segmentation;

import java.util.regex.Pattern;

public class KoreanCorrector extends LineCorrector {
	private static final CharMatcher HAS_KOREAN_BEFORE = new EitherCharMatcherAC();
	private static final CharMatcher HAS_KOREAN_AFTER = new SecondCharMatcherAC();
	private static final Pattern REPLACE_OPEN_BRACKET = Pattern.compile(Character.toString('＜')); // FULLWIDTH_LESS_THAN_SIGN
	private static final Pattern REPLACE_CLOSING_BRACKET = Pattern.compile(Character.toString('＞')); // FULLWIDTH_GREATER_THAN_SIGN
	
	@Override
	public void correctCharacters(Line line) {
		super.correctCharacters(line);
		line.text = line.text.replace('（', '(');
		line.text = line.text.replace('）', ')');
		// Both bracket replacements edit the same builder, and line.text is written back only
		// after both finish.
		StringBuilder builder = new StringBuilder(line.text);
		replaceChar(builder, line, HAS_KOREAN_AFTER, REPLACE_OPEN_BRACKET, '〈');
		replaceChar(builder, line, HAS_KOREAN_BEFORE, REPLACE_CLOSING_BRACKET, '〉');
		line.text = builder.toString();
	}

}
