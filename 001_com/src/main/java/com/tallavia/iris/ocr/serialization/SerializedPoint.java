/*
 * Stores a point's x and y as XML elements; SerializedWord uses it only for a word origin that
 * differs from its rectangle's top-left.
 */
package com.tallavia.iris.ocr.serialization;

import android.graphics.Point;

import org.simpleframework.xml.Element;

public class SerializedPoint {
	@Element
	public int x;
	@Element
	public int y;
	
	public static SerializedPoint create (android.graphics.Point p) {
		SerializedPoint serializedPoint = new SerializedPoint ();
		serializedPoint.x = p.x;
		serializedPoint.y = p.y;
		return serializedPoint;
	}
	
	public Point getPoint () {
		return new Point (x,y);
	}
}
