package com.tallavia.prodigi.common.ui;

/**
 * How TextViewUtil turns a font size into a text size.
 */
public enum ScaleMode {
	/** The size is the number of text lines that fill the screen's height. */
	DEFAULT
}
