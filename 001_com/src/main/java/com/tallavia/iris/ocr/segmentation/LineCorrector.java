package com.tallavia.iris.ocr.segmentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LineCorrector {
	/** This is a common OCR misspelling that we fix inplace as a character **/
	private final Pattern MISSPELLING_ARIAL_WORD = Pattern.compile("(?i)\\banal\\b");

	/**
	 * Replace three dots with an ellipsis, and the misspelling "anal" with "arial"
	 * 
	 */
	public void correctCharacters(final Line line) {
		// The ellipsis plus two spaces is as long as three dots, so the character attributes stay
		// aligned with the text.
		line.text = line.text.replaceAll("\\.\\.\\.", "…  ");
		// Replace "anal" with "arial", duplicating the attributes of the replaced character
		StringBuilder word = new StringBuilder(line.text);
		int offset = 0;
		for (Matcher m = this.MISSPELLING_ARIAL_WORD.matcher(word.toString()); m.find();) {
			// The matcher scans the original text, and each earlier fix grew the builder by one
			// character, so offset shifts the position right.
			final int pos = m.start() + 1 + offset;
			if (m.group().contains("n")) {
				word.replace(pos, pos + 1, "ri");
			} else {
				word.replace(pos, pos + 1, "RI");
			}
			CharAttributes firstCharAtt = line.characterAttributes.get(pos);
			// Reusing the "n" attributes keeps one attribute per character once "n" becomes "ri".
			line.characterAttributes.insertElementAt(firstCharAtt, pos);
			++offset;
		}
		line.text = word.toString();

	}

	protected void replaceChar(StringBuilder word, Line line, CharMatcher matcher, Pattern pattern, char repl) {
		for (Matcher m = pattern.matcher(word.toString()); m.find();) { // Regular expression
			int startPos = m.start();
			if (matcher
					.matches((startPos == 0) ? ' ' : word.charAt(startPos - 1),
							(startPos + 1 == word.length()) ? ' ' : word.charAt(startPos + 1))) {
				word.setCharAt(startPos, repl);
			}
		}
	}

	public String verticalReplacement(String chars) {
		return chars;
	}

	public String horizontalReplacement(String chars) {
		return chars;
	}

	public interface CharMatcher {
		boolean matches(char previous, char followed);
	}

}
