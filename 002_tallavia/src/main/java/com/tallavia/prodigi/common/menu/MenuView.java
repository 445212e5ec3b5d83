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
import com.tallavia.prodigi.common.ui.ScreenInfo;
import com.tallavia.prodigi.common.ui.UiConfig;

import java.util.Vector;

/**
 * Template view for the presentation of a set of controls in a menu in view of
 * the user.
 */
public class MenuView extends RelativeLayout implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /** Menu selection primary text **/
    TextView primaryText;
    /** Menu selection secondary text **/
    TextView secondaryText;

    /** The menu items output list **/
    public MenuListView listView;

    /** Callback for menu selection */
    MenuItemListener clickListener;

    /** Menu items height: a fifth of the screen height */
    public static final int ITEM_HEIGHT;

    static {
        UiConfig.init();
        // Fixed at class load after UiConfig.init(). Example: 480 px screen height gives 96.
        ITEM_HEIGHT = ScreenInfo.height / 5;
    }

    public MenuView(final Context context) {
        this(context, null);
    }

    public MenuView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    final TextView configureTextView(final int textViewId) {
        final TextView text = (TextView) findViewById(textViewId);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        text.setHeight(MenuView.ITEM_HEIGHT);
        return text;
    }

    /**
     * Replaces the items shown by the list with those of the given group.
     * 
     * @param group
     *            the menu group to display
     */
    public final void setMenu(final MenuGroup group) {
        final MenuAdapter adapter = listView.getMenuAdapter();
        final Vector<MenuItem> newItems = group.getItems();
        // The adapter keeps its own copy of the group's items.
        adapter.items.clear();
        adapter.items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    // //////////////////
    // INNER CALLBACKS
    // //////////////////

    /**
     * Dispatches an item click event, should only be called by the list view.
     * The position passed on excludes the header rows.
     */
    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1, final int position, final long arg3) {
        // The position includes header rows; placeholder rows yield null and are skipped.
        final MenuItem item = (MenuItem) listView.getAdapter().getItem(position);
        if (item != null) {
            // Subtracting the header offset gives the index within the group.
            clickListener.onItemSelected(item, position - listView.getHeaderOffset());
        }
    }

    /**
     * Dispatches an item long click to the subscriber. This method is called by the Android
     * framework.
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> arg0, final View arg1, final int position, final long arg3) {
        final MenuItem item = (MenuItem) listView.getAdapter().getItem(position);
        return (item != null) && clickListener.onItemLongPressed(item, position - listView.getHeaderOffset());
    }

    public final int getSelectedPosition() {
        // Index within the group of the first fully visible item.
        return listView.getFirstFullyVisiblePosition() - listView.getHeaderOffset();
    }
}
