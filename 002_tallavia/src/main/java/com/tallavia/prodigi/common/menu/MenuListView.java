package com.tallavia.prodigi.common.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.ui.Themes;

/**
 * List view showing the items of a menu.
 */
public class MenuListView extends ListView implements TouchListenerProvider {

    /** class logger tag **/
    static final String TAG = MenuListView.class.getName();

    /**
     * Scroll duration per pixel: 200 ms for half a
     * {@link MenuView#ITEM_HEIGHT}.
     */
    protected static final float scrollFactor = 200f / (MenuView.ITEM_HEIGHT / 2);

    /** Listener for when the visible item changes due to scroll */
    PositionListener scrollListener;

    /** The background for non-selected 'items' area */
    protected Drawable backgroundDrawable;
    /** The background for selected item */
    protected Drawable selectionDrawable;

    /** Number of header views */
    int headerCount = 0;

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public MenuListView(final Context context) {
        this(context, null);
    }

    public MenuListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Applies the current theme */
    public void applyCurrentTheme() {
        applyTheme(Themes.getCurrentPalette());
    }

    protected void applyTheme(final ColorPalette palette) {
        backgroundDrawable = Themes.getBackgroundDrawable(palette);
        selectionDrawable = Themes.getSelectionDrawable(palette);
    }

    /**
     * Returns the first position in the view group that is fully visible.
     * Derives from Android's {@link #getFirstVisiblePosition()}.
     *
     * @return the position in sequence of a fully visible item, or 0 if none is
     *         detected.
     */
    public final int getFirstFullyVisiblePosition() {
        if (getChildCount() == 0) {
            return 0;
        }
        final int first = super.getFirstVisiblePosition();
        // A first child whose top is above -1 px is cut off, so the next position counts. Example:
        // first visible 4, child at y = -30, result 5.
        return getChildAt(0).getY() < -1 ? first + 1 : first;
    }

    /** Clears pending handlers. */
    public void cancelPendingCallbacks() {
        // The null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void onModeChanged(final int newMode) {
    }

    /**
     * Scrolls forward by one item when supported.
     *
     * @return <code>true</code> if a scroll was started, <code>false</code>
     *         otherwise.
     */
    public boolean canScrollForward() {
        // The plain list never scrolls here; the accessible list overrides this.
        return false;
    }

    public final void onPreferenceChanged(final ColorPalette newPalette) {
        applyTheme(newPalette);
        final MenuAdapter adapter = getMenuAdapter();
        // notifyDataSetChanged() is skipped for an empty adapter.
        if (adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean handleItemSelection(final MenuItem item) {
        return false;
    }

    /**
     * Returns the row offset of the selected item.
     *
     * @return <code>0</code> by default
     */
    public int getScrollOffset() {
        return 0;
    }

    /**
     * Returns the position of the header, relative to the whole view.
     * <ul>
     * <li><code>0</code> if there is no header
     * <li><code>1</code> if there is one, etc.
     * </ul>
     */
    int getHeaderOffset() {
        return 0;
    }

    /** Whether this list runs in accessible mode */
    public boolean isAccessibleMode() {
        return false;
    }

    /**
     * Retrieves the menu's adapter.
     *
     * @return the adapter of which this listview was set
     * @see #setAdapter(ListAdapter)
     */
    public final MenuAdapter getMenuAdapter() {
        final ListAdapter listAdapter = getAdapter();
        // Adding header or footer views wraps the adapter, so it is unwrapped here; getAdapter()
        // positions include header rows.
        if (listAdapter instanceof HeaderViewListAdapter) {
            return (MenuAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        }
        return (MenuAdapter) listAdapter;
    }

    @Override
    public HighlightTouchListener getTouchListener() {
        // A new listener is returned on each call.
        return new HighlightTouchListener(this);
    }
}
