/*
 * Stores an Android Rect as four XML ints t, b, l, r and rebuilds it in getRect.
 */
package com.tallavia.iris.ocr.serialization;

import android.graphics.Rect;

import org.simpleframework.xml.Element;

public class SerializedRectangle {
	@Element
	public int t;
	@Element
	public int b;
	@Element
	public int l;
	@Element
	public int r;
	
	public Rect getRect () {
		return new Rect (l, t, r, b);
	}
	public static SerializedRectangle create (Rect rect) {
		SerializedRectangle serializedRectangle = new SerializedRectangle ();
		// A null rect gives a rectangle of zeros instead of failing.
		if (rect != null) {
			serializedRectangle.b = rect.bottom;
			serializedRectangle.t = rect.top;
			serializedRectangle.l = rect.left;
			serializedRectangle.r = rect.right;
		}
		
		return serializedRectangle;
	}
}
