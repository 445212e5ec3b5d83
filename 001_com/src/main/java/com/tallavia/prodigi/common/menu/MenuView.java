package com.tallavia.prodigi.common.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.ui.ScreenMetrics;
import com.tallavia.prodigi.common.ui.TextFitter;

import java.util.Vector;

/**
 * Hosts the menu title, subtitle and list, and forwards clicks and long presses on list rows to
 * clickListener.
 */
public class MenuView extends RelativeLayout implements AdapterView.OnItemClickListener,
  AdapterView.OnItemLongClickListener {

  /**
   * Fixed once, at class load, to a fifth of the screen height. For example, a 1080-pixel screen
   * gives 216-pixel rows.
   */
  public static final int ITEM_HEIGHT;
  static {
    TextFitter.init();
    ITEM_HEIGHT = ScreenMetrics.screenHeight / 5;
  }

  MenuItemListener clickListener;
  TextView primaryText;
  TextView secondaryText;

  MenuListView listView;

  public MenuView(final Context context) {
    this(context, null);
  }

  public MenuView(final Context context, final AttributeSet attr) {
    this(context, attr, 0);
  }

  public MenuView(final Context context, final AttributeSet attr,
    final int style) {
    super(context, attr, style);
  }

  /**
   * The id must name a TextView inside this view. That view is made centred, single-line and
   * exactly one row tall.
   */
  final TextView configureTextView(final int id) {
    final TextView text = (TextView) this.findViewById(id);
    text.setGravity(Gravity.CENTER);
    text.setSingleLine();
    text.setHeight(ITEM_HEIGHT);
    return text;
  }

  /**
   * Replaces the adapter's contents with the group's items. listView must already be set, which
   * rebuildLayout does.
   */
  public final void setMenu(final MenuGroup nextMenu) {
    final MenuAdapter adapter = this.listView.getMenuAdapter();
    final Vector<MenuItem> nextMenuItems = nextMenu.getItems();
    adapter.items.clear();
    adapter.items.addAll(nextMenuItems);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(final AdapterView<?> list, final View item,
    final int position, final long row) {
    final MenuItem menuItem = (MenuItem) this.listView.getAdapter().getItem(
      position);
    // Rows that hold no menu item give null here and are ignored. The listener receives the list
    // position minus the scroll offset.
    if (menuItem != null) {
      this.clickListener.onItemSelected(menuItem,
        position - this.listView.getScrollOffset());
    }
  }

  @Override
  public boolean onItemLongClick(final AdapterView<?> arg0,
    final View arg1, final int position, final long arg3) {
    final MenuItem menuItem = (MenuItem) this.listView.getAdapter().getItem(
      position);
    return menuItem != null ? this.clickListener.onItemLongPressed(menuItem,
      position - this.listView.getScrollOffset()) : false;
  }

  /**
   * Index of the first fully visible row, with the list's scroll offset removed.
   */
  public final int getSelectedPosition() {
    return this.listView.getFirstFullyVisiblePosition()
      - this.listView.getScrollOffset();
  }
}
