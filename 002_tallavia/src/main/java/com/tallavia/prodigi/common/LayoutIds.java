package com.tallavia.prodigi.common;

/**
 * The library's layouts: its R under the name that the library's classes use. Read from R when
 * the class loads, so that an application's R, which holds the same names, gives its own ids.
 */
public final class LayoutIds {

	private LayoutIds() {
	}

	public static final int virtual_back_button = R.layout.virtual_back_button;
	public static final int button_banner = R.layout.button_banner;
	public static final int message_layout = R.layout.message_layout;
	public static final int menu_activity = R.layout.menu_activity;
	public static final int back_button_overlay = R.layout.back_button_overlay;
	public static final int menu_list = R.layout.menu_list;
	public static final int menu_list_reverse = R.layout.menu_list_reverse;
	public static final int menu_footer = R.layout.menu_footer;
}
