package com.tallavia.prodigi.common.ui;

import com.tallavia.prodigi.common.ViewIds;

/**
 * The buttons that a button banner can show, each with the id of its view in the banner.
 */
public enum BannerButton {
	BACK, SETTINGS, LIGHT, LIGHT_ALT, CAPTURE, READ, SAVE, TABLE_OF_CONTENT, DOWN, UP;

	public int getViewId() {
		switch (this) {
		case BACK:
			return ViewIds.back_button;
		case SETTINGS:
			return ViewIds.settings_button;
		case LIGHT:
			return ViewIds.light_button;
		case LIGHT_ALT:
			return ViewIds.light_alt_button;
		case CAPTURE:
			return ViewIds.capture_button;
		case READ:
			return ViewIds.read_button;
		case SAVE:
			return ViewIds.save_button;
		case TABLE_OF_CONTENT:
			return ViewIds.table_of_content_button;
		case DOWN:
			return ViewIds.down_button;
		default:
			return ViewIds.up_button;
		}
	}
}
