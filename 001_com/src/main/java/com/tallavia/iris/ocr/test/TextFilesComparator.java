package com.tallavia.iris.ocr.test;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Compares the text that OCR read with the page's correct text, word by word, and writes the
 * differences as an HTML report: the words OCR missed are struck out, the words it added are
 * underlined.
 */
public final class TextFilesComparator {

	private static final String TAG = TextFilesComparator.class.getName();

	private List<String> expected;
	private List<String> actual;
	/** The words of both texts in order, each marked as kept, missed or added. */
	private final List<String[]> differences = new ArrayList<String[]>();
	private String expectedName;
	private String actualName;

	public TextFilesComparator(final String correctFile, final String resultFile) {
		loadComparisonFiles(correctFile, resultFile);
	}

	public void loadComparisonFiles(final String correctFile, final String resultFile) {
		expectedName = new File(correctFile).getName();
		actualName = new File(resultFile).getName();
		expected = words(correctFile);
		actual = words(resultFile);
		differences.clear();
	}

	private static List<String> words(final String path) {
		try {
			final String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
			return text.isEmpty() ? new ArrayList<String>() : Arrays.asList(text.split("\\s+"));
		} catch (IOException e) {
			Log.e(TAG, "Cannot read " + path + ": " + e.getMessage());
			return new ArrayList<String>();
		}
	}

	/**
	 * Finds the longest sequence of words that both texts share in order; the others are missed or added.
	 */
	public void compareFiles() {
		differences.clear();
		final int n = expected.size();
		final int m = actual.size();
		final int[][] common = new int[n + 1][m + 1];
		for (int i = n - 1; i >= 0; i--) {
			for (int j = m - 1; j >= 0; j--) {
				common[i][j] = expected.get(i).equals(actual.get(j)) ? common[i + 1][j + 1] + 1
						: Math.max(common[i + 1][j], common[i][j + 1]);
			}
		}
		int i = 0;
		int j = 0;
		while (i < n || j < m) {
			if (i < n && j < m && expected.get(i).equals(actual.get(j))) {
				differences.add(new String[] {"=", expected.get(i++)});
				j++;
			} else if (i < n && (j == m || common[i + 1][j] >= common[i][j + 1])) {
				differences.add(new String[] {"-", expected.get(i++)});
			} else {
				differences.add(new String[] {"+", actual.get(j++)});
			}
		}
	}

	public String generateHtmlReport() {
		int kept = 0;
		int missed = 0;
		int added = 0;
		final StringBuilder body = new StringBuilder();
		for (final String[] word : differences) {
			final String text = TextUtils.htmlEncode(word[1]);
			if (word[0].equals("=")) {
				kept++;
				body.append(text);
			} else if (word[0].equals("-")) {
				missed++;
				body.append("<del style=\"color:red\">").append(text).append("</del>");
			} else {
				added++;
				body.append("<ins style=\"color:blue\">").append(text).append("</ins>");
			}
			body.append(' ');
		}
		final int accuracy = expected.isEmpty() ? 100 : kept * 100 / expected.size();
		return "<html><head><meta charset=\"utf-8\"><title>" + TextUtils.htmlEncode(actualName)
				+ "</title></head><body><h1>" + TextUtils.htmlEncode(actualName) + " / "
				+ TextUtils.htmlEncode(expectedName) + "</h1><p>Words: " + expected.size() + ", correct: " + kept
				+ ", missed: " + missed + ", added: " + added + ", accuracy: " + accuracy + "%</p><p>" + body
				+ "</p></body></html>";
	}
}
