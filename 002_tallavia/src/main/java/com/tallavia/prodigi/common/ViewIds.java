/*
 * View ids copied from R.id into constants when the class loads. Two of the names,
 * virtual_back_button and button_banner, also appear in LayoutIds, but there they hold layout ids.
 * Use these with findViewById and the LayoutIds ones when inflating; mixing them up finds no view.
 */
package com.tallavia.prodigi.common;

/**
 * The ids of the views in the library's layouts (see LayoutIds).
 */
public final class ViewIds {

	private ViewIds() {
	}

	/**
	 * This is the view id of the same name, not the layout id in LayoutIds.
	 */
	public static final int virtual_back_button = R.id.virtual_back_button;
	public static final int button_banner = R.id.button_banner;
	public static final int banner_button = R.id.banner_button;
	public static final int up_button = R.id.up_button;
	public static final int down_button = R.id.down_button;
	public static final int back_button = R.id.back_button;
	public static final int settings_button = R.id.settings_button;
	public static final int light_button = R.id.light_button;
	public static final int light_alt_button = R.id.light_alt_button;
	public static final int capture_button = R.id.capture_button;
	public static final int read_button = R.id.read_button;
	public static final int save_button = R.id.save_button;
	public static final int table_of_content_button = R.id.table_of_content_button;
	public static final int message_view = R.id.message_view;
	public static final int menu_view = R.id.menu_view;
	public static final int menu_title = R.id.menu_title;
	public static final int menu_subtitle = R.id.menu_subtitle;
	public static final int menu_list_container = R.id.menu_list_container;
	public static final int menu_list = R.id.menu_list;
	public static final int scroll_indicator = R.id.scroll_indicator;
}
