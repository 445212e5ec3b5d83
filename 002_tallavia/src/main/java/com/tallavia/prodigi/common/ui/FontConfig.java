package com.tallavia.prodigi.common.ui;

/**
 * A text size in pixels with its face.
 */
public final class FontConfig {

	public final float size;
	public final FontManager.Face font;

	public FontConfig(final float size, final FontManager.Face font) {
		this.size = size;
		this.font = font;
	}
}
