package com.tallavia.iris.ocr.segmentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Japanese-specific fixes for commonly confused characters, run after the base corrections and
 * chosen from each character's neighbours.
 */
public class JapaneseCorrector extends LineCorrector
{
	/**
	 * A character shorter than this fraction of the reference height becomes the small form. With
	 * a reference of 40, a height of 20 (0.5) gives ェ and 21 (0.525) gives エ.
	 */
	private static final float SMALL_KATAKANA_E_RATIO = 0.515f;
	// 力 (kanji chikara) is frequently confused with カ (katakana for ka). We need to replace 力 with カ
	private static final Pattern REPLACE_529B = Pattern.compile(Character.toString('力'));
	// 卜 is often confused with ト. We need to replace the 卜 with ト
	private static final Pattern REPLACE_535C = Pattern.compile(Character.toString('卜'));
	// the capital letter 'D' frequently is misrecognized as part of Japanese characters. We need to replace 'D' with り
	private static final Pattern REPLACE_0044 = Pattern.compile("D");
	// the small letter 'l' (el in lower case) is often recognized as the resemblant vertical vowel character "ー". 
	private static final Pattern REPLACE_006C = Pattern.compile("l");
	// the capital letter 'I' is often recognized as the resemblant vertical vowel character "ー". 
	private static final Pattern REPLACE_0049 = Pattern.compile("I");
	// The angle symbol ° should be '。'(maru) 3002 when not preceded by a number
	private static final Pattern REPLACE_00B0 = Pattern.compile(Character.toString('°'));
	// 工(kou - work / construction), エ(katakana for e), ェ(small katakana for small e) are often confused on each other. We need to replace them according to their context
	private static final Pattern REPLACE_5DE5_E_AND_SMALL_E = Pattern.compile("[工エェ]{1}");
	// （ should replace '(' symbols next to Japanese graphemes.
	private static final Pattern REPLACE_LEFT_PARENTHESIS = Pattern.compile("\\(");
	// ） should replace ')' symbols next to Japanese graphemes.
	private static final Pattern REPLACE_RIGHT_PARENTHESIS = Pattern.compile("\\)");
	private static final Pattern REPLACE_ASIAN_LEFT_PARENTHESIS = Pattern.compile("（");
	private static final Pattern REPLACE_ASIAN_RIGHT_PARENTHESIS = Pattern.compile("）");
	// ＜ next to Japanese characters is replaced with く.
	private static final Pattern REPLACE_FF1C = Pattern.compile(Character.toString('＜'));
	// ＾ in vertical text is replaced with 〈.
	private static final Pattern REPLACE_VERTICAL_OPEN_BRACKET = Pattern.compile(Character.toString('＾'));
	// 'v', and 'V' are sometimes seen instead of 〉 in vertical text.
	private static final Pattern REPLACE_VERTICAL_CLOSE_BRACKET = Pattern.compile("[vV]{1}");

	private static final CharMatcher HAS_KATAKANA_NEIGHBOR = new KatakanaNeighborMatcher();
	private static final CharMatcher HAS_JAPANESE_NEIGHBOR = new JapaneseNeighborMatcher();
	private static final CharMatcher SURROUNDED_BY_JAPANESE_CHARACTERS = new SurroundedByJapaneseMatcher();
	private static final CharMatcher HAS_JAPANESE_BEFORE = new JapaneseBeforeMatcher();
	private static final CharMatcher HAS_JAPANESE_AFTER = new JapaneseAfterMatcher();
	private static final CharMatcher HAS_NON_JAPANESE_BEFORE = new NonJapaneseBeforeMatcher();
	private static final CharMatcher HAS_NON_JAPANESE_AFTER = new NonJapaneseAfterMatcher();
	private static final CharMatcher HAS_NON_NUMBER_BEFORE = new NonNumberBeforeMatcher();

	@Override
	public void correctCharacters(Line line)
	{
		super.correctCharacters(line);
		// This replacement is one-for-one, so the text keeps one character per character
		// attribute. It must happen before the builder copy.
		line.text = line.text.replace('\u3007', '\u306e');
		// All replacements share this builder, which is written back to line.text only at the end.
		final StringBuilder corrected = new StringBuilder(line.text);
		// Bracket and long-vowel fixes depend on orientation. Vertical and horizontal lines use
		// different sets.
		if (line.vertical())
		{
			replaceChar(corrected, line, HAS_JAPANESE_AFTER, REPLACE_VERTICAL_OPEN_BRACKET, '〈');
			replaceChar(corrected, line, HAS_JAPANESE_BEFORE, REPLACE_VERTICAL_CLOSE_BRACKET, '〉');
			replaceChar(corrected, line, SURROUNDED_BY_JAPANESE_CHARACTERS, REPLACE_006C, 'ー');
			replaceChar(corrected, line, SURROUNDED_BY_JAPANESE_CHARACTERS, REPLACE_0049, 'ー');
		}
		else
		{
			// ASCII parentheses next to Japanese become full-width first. The next two calls turn
			// full-width ones next to non-Japanese back to ASCII.
			replaceChar(corrected, line, HAS_JAPANESE_AFTER, REPLACE_LEFT_PARENTHESIS, '（');
			replaceChar(corrected, line, HAS_JAPANESE_BEFORE, REPLACE_RIGHT_PARENTHESIS, '）');
		
			replaceChar(corrected, line, HAS_NON_JAPANESE_AFTER, REPLACE_ASIAN_LEFT_PARENTHESIS, '(');
			replaceChar(corrected, line, HAS_NON_JAPANESE_BEFORE, REPLACE_ASIAN_RIGHT_PARENTHESIS, ')');
		}
		
		// The degree sign becomes a full stop only when no number precedes it.
		replaceChar(corrected, line, HAS_NON_NUMBER_BEFORE, REPLACE_00B0, '。');
		replaceChar(corrected, line, HAS_KATAKANA_NEIGHBOR, REPLACE_529B, 'カ');
		replaceChar(corrected, line, HAS_KATAKANA_NEIGHBOR, REPLACE_535C, 'ト');
		replace5DE5(corrected, line);
		replaceChar(corrected, line, HAS_JAPANESE_NEIGHBOR, REPLACE_FF1C, 'く');
		replaceChar(corrected, line, SURROUNDED_BY_JAPANESE_CHARACTERS, REPLACE_0044, 'り');
		line.text = corrected.toString();
	}

	@Override
	public String horizontalReplacement(String s)
	{
		// The character-for-character swap leaves the length unchanged. Empty input is returned as
		// is.
		if (!s.isEmpty())
			s = s.replace('\u300c', '\u2ff8')
				.replace('\u300d', '\u2ff9')
				.replace('\u300e', '\u2ffa')
				.replace('\u300f', '\u2ffb');
		return s;
	}

	@Override
	public String verticalReplacement(String s)
	{
		if (!s.isEmpty())
			s = s.replace('\u3008', '\ufe3f')
				 .replace('\u3009', '\ufe40')
				 .replace('\u300c', '\ufe41')
				 .replace('\u300d', '\ufe42')
				 .replace('\u300e', '\u2ffe')
				 .replace('\u300f', '\u2fff')
				 .replace('\u30fc', '\u2ff4')
				 .replace('\u3001', '\u2ff5')
				 .replace('\u3002', '\u2ff7');
		return s;
	}

	private void replace5DE5(StringBuilder corrected, Line line)
	{
		// replace 工(kou - work / construction), エ(katakana for e), ェ(small katakana for e),
		// which are often used interchangeably. They should differ:
		// エ for normal size, ェ for small
		final Matcher workMatcher = REPLACE_5DE5_E_AND_SMALL_E.matcher(corrected.toString());
		// Vertical lines divide their height by the character count to get a per-character height.
		// A 300-tall line of 10 characters gives 30, so a 15-tall character (0.5) becomes ェ.
		final float mensuralHeight = line.vertical() ? ((float)line.rectangle.height()) / corrected.length() : line.rectangle.height();
		
		// The matcher runs on a snapshot. setCharAt keeps the length, so its indexes stay valid.
		// Neighbours are read from the builder, so earlier fixes in this loop affect later
		// decisions.
		while(workMatcher.find()) {
			final int nextIndex = workMatcher.start();
			
			char prevChar = ' ';
			char nextChar = ' ';
			// A space stands in for a missing neighbour at either end of the line.
			if (nextIndex != 0) {
				prevChar = corrected.charAt(nextIndex-1);
			}
			if (nextIndex+1 != corrected.length()) {
				nextChar = corrected.charAt(nextIndex+1);
			}
			
			if (HAS_KATAKANA_NEIGHBOR.matches(prevChar, nextChar)) {
				// katakana context 
				int currHeight = line.characterAttributes.get(nextIndex).height();
				float heightRatio = currHeight / mensuralHeight;
				char corrChar = heightRatio < SMALL_KATAKANA_E_RATIO ? 'ェ' : 'エ';
				corrected.setCharAt(nextIndex, corrChar);
			} else {
				// Outside a katakana context only エ changes. ェ and 工 are left as they are.
				if (corrected.charAt(nextIndex) == 'エ') {
					// otherwise interpret it as work / construction
					corrected.setCharAt(nextIndex, '工');
				}
			}
		}
	}

}
