package com.tallavia.prodigi.common.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.MenuItemType;
import com.tallavia.prodigi.common.preferences.AppPreferences;

import java.util.ArrayList;

class MenuAdapter extends BaseAdapter {
  private final static String TAG = MenuAdapter.class.getName();

  private final Context context;
  private final LayoutInflater inflater;
  final ArrayList<MenuItem> items;

  MenuItem selectedItem;

  MenuAdapter(final Context context) {
    this.context = context;
    this.inflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.items = new ArrayList<MenuItem>();
  }

  @Override
  public int getViewTypeCount() {
    // One view type per MenuItemType, so a recycled view is only ever handed to an item of the
    // same type.
    return MenuItemType.values().length;
  }

  @Override
  public int getItemViewType(final int position) {
    return this.getItemAt(position).getType().ordinal();
  }

  @Override
  public View getView(final int position, final View convertView,
    final ViewGroup parent) {
    final MenuItem item = this.getItemAt(position);
    View view = convertView;
    if (view == null) {
      // A new view is created only when there is no view to recycle. It is rebound either way.
      view = item.createView(this.context, this.inflater, parent);
    }
    // The row is highlighted when the item equals selectedItem. The parent must be a
    // TouchListenerProvider.
    item.bindView(view, AppPreferences.getInstance().colorScheme.getPalette(),
      item.equals(this.selectedItem), (TouchListenerProvider) parent);
    return view;
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  private MenuItem getItemAt(final int position) {
    return this.items.get(position);
  }

  @Override
  public Object getItem(final int position) {
    return this.getItemAt(position);
  }

  @Override
  public long getItemId(final int position) {
    // IDs are plain positions, so they change whenever setMenu replaces the items.
    return position;
  }
}
