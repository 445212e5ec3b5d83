/*
 * Holds a text, point size and bounds; the constructor copies the Rect so later changes to the
 * caller's rectangle leave it unchanged.
 */
package com.tallavia.iris.ocr.segmentation;

import android.graphics.Rect;

public class Lettrine {
	public String text = "";
	public int pointSize = 0;
	public Rect rectangle = null;
	public Lettrine(String text1, int point, Rect rect) {
		text = text1;
		pointSize = point;
		rectangle = new Rect(rect);
	}
}
