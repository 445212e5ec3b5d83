/*
 * Holds counts of lines to the left and right, both starting at zero.
 */
package com.tallavia.iris.ocr.segmentation;

public class PartialTextInfo {
	public int linesOnLeft;
	public int linesOnRight;
	
	public PartialTextInfo()
	{
		linesOnLeft = 0;
		linesOnRight = 0;
	}

}
