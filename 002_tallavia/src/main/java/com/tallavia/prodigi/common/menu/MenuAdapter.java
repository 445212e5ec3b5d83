/*
 * Adapter holding the menu items the list shows. MenuView fills the items list and calls
 * notifyDataSetChanged, and the list then asks the adapter for rows. A row view is built only when
 * the list has none to recycle, and it is rebound on every request with the current palette and
 * selection state.
 */
package com.tallavia.prodigi.common.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallavia.prodigi.common.menu.items.ItemViewType;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.ui.Themes;

import java.util.ArrayList;

/**
 * Backing data source for the {@link MenuListView}.
 * <p>
 * Give render instructions to objects, and creates them as it needs to.
 */
class MenuAdapter extends BaseAdapter {

    /** The class logging tag **/
    private static final String TAG = MenuAdapter.class.getName();

    private final Context context;
    private final LayoutInflater inflater;

    /** MenuItems list to display on the adapter */
    final ArrayList<MenuItem> items;
    /** Currently selected item */
    MenuItem selectedItem;

    MenuAdapter(final Context context) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<MenuItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per ItemViewType constant, and each item reports its constant's
        // ordinal, so the list only hands back a recycled view made for the same type.
        return ItemViewType.values().length;
    }

    @Override
    public int getItemViewType(final int position) {
        return getItemAt(position).getViewType().ordinal();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final MenuItem item = getItemAt(position);
        View view = convertView;
        if (convertView == null) {
            // A view is created only when nothing is recycled; otherwise the recycled view, which
            // has the same type, is rebound.
            view = item.createView(context, inflater, parent);
        }
        // The parent must be a TouchListenerProvider such as MenuListView, or the cast throws.
        item.bindView(view, Themes.getCurrentPalette(), item.equals(selectedItem),
                (TouchListenerProvider) parent);
        return view;
    }

    private MenuItem getItemAt(final int position) {
        return items.get(position);
    }
}
